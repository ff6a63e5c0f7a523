/*
 * Singleton that sends a GET request for a JSON object through the shared Volley queue.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class RxRequest {
    private static final RxRequest INSTANCE = new RxRequest();

    public static RxRequest getInstance() {
        return INSTANCE;
    }

    public void requestPolicy(String policyUrl, Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        // A null URL falls back to a decoded default address.
        String url = policyUrl == null ? StringDecoder.decode("") : policyUrl;
        // Volley parses the body as a JSONObject and passes it to onSuccess. Network or parse
        // failures go to onError.
        HttpQueues.getDefaultRequestQueue(AppManager.getApplication()).add(new JsonObjectRequest(Request.Method.GET, url, null,
                listener::onSuccess, errorListener::onError));
    }
}
