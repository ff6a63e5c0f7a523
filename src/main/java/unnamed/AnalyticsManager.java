/*
 * Sends analytics events to the Sensors SDK through one eagerly created shared instance; report is
 * another name for track.
 */
package unnamed;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context is not used; the event and its properties go to SensorsDataAPI.sharedInstance().
     */
    public void track(Context context, String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void report(Context context, String eventName, JSONObject properties) {
        track(context, eventName, properties);
    }
}
