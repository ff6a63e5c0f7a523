/*
 * Sends events and plain URLs through the default Volley queue and only logs the outcome. store
 * posts a JSON body wrapping the event name and data under decoded keys; save issues a GET on the
 * given URL.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EventStore {
    private final Context context;

    public EventStore(Context context) {
        this.context = context;
    }

    public void store(String eventName, JSONObject data) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), eventName);
            body.put(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success logs the event name after a decoded prefix; failure logs the error.
        HttpQueues.getDefaultRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, StringDecoder.decode(""), body,
                response -> Logger4.debug(null, StringDecoder.decode("") + eventName),
                error -> Logger4.warn(null, StringDecoder.decode("") + error)));
    }

    public void save(String url) {
        // The response body is ignored; only the URL goes to the debug log.
        HttpQueues.getDefaultRequestQueue(context).add(new StringRequest(Request.Method.GET, url,
                response -> Logger4.debug(null, StringDecoder.decode("") + url),
                error -> Logger4.warn(null, StringDecoder.decode("") + error)));
    }
}
