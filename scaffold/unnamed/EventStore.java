package unnamed;

import android.content.Context;

import org.json.JSONObject;

// scaffold: EventStore belongs to base/net (missing); declarations only
public class EventStore {
    public EventStore(Context context) {
    }

    public void store(String eventName, JSONObject data) {
    }

    public void save(String url) {
    }
}
