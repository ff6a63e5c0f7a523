/*
 * Packs an id and an elapsed time into JSON under decoded keys, then dispatches it as the named
 * event through the stat reporter.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUploader {

    public static void upload(String event, String id, long elapsed) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), id);
            params.put(StringDecoder.decode(""), elapsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatEventReporter.getInstance(AppManager.getApplication()).dispatchEvent(event, params);
    }
}
