package unnamed;

import android.content.Context;

import org.json.JSONObject;

// scaffold: AnalyticsManager belongs to area A12 (missing, used by EventReporter2/3); declarations only
public class AnalyticsManager {
    public static AnalyticsManager getInstance() {
        return null;
    }

    public void track(Context context, String event, JSONObject params) {
    }
}
