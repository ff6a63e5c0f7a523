package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStore {
    private final PrefStore store = new PrefStore(AppManager.getApplication(), StringDecoder.decode(""));

    public JSONObject getJson() {
        String json = store.getString(StringDecoder.decode(""));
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
        store.putString(StringDecoder.decode(""), json.toString());
    }
}
