/*
 * Fetches a config JSON object with a GET through the shared Volley request queue. The response or
 * the error goes to the matching listener, and a null listener drops that outcome.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class ConfigStore {
    private final Context context;

    public ConfigStore(Context context) {
        this.context = context;
    }

    public void requestConfig(Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        HttpQueues.getDefaultRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, StringDecoder.decode(""), null,
                response -> {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                }));
    }

    /**
     * Only another name for requestConfig.
     */
    public void loadConfig(Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        requestConfig(listener, errorListener);
    }
}
