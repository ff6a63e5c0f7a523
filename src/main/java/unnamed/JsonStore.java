/*
 * Keeps one JSONObject as text under json in the analytics_params PrefStore. getJson never returns
 * null: missing or unparsable text gives a new empty object. setJson replaces the whole stored
 * value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {
    private final PrefStore store = new PrefStore(AppManager.getApplication(), "analytics_params");

    public JSONObject getJson() {
        String json = store.getString("json");
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public void setJson(JSONObject json) {
        store.putString("json", json.toString());
    }
}
