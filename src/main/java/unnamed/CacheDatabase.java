/*
 * saveEvent posts one event as JSON through the default request queue from HttpQueues. It puts the
 * numeric type and four strings under StringDecoder keys, then forwards Volley's success and error
 * callbacks to the given listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheDatabase {
    private final Context context;

    public CacheDatabase(Context context) {
        this.context = context;
    }

    public void saveEvent(int type, String first, String second, String third, String fourth,
                          Callbacks.Listener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        // With org.json, a null string value removes its key instead of storing null. If put
        // throws, the trace is printed and the request still goes out with whatever was added.
        try {
            params.put(StringDecoder.decode(""), type);
            params.put(StringDecoder.decode(""), first);
            params.put(StringDecoder.decode(""), second);
            params.put(StringDecoder.decode(""), third);
            params.put(StringDecoder.decode(""), fourth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpQueues.getDefaultRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, StringDecoder.decode(""), params,
                listener::onSuccess, errorListener::onError));
    }
}
