/*
 * Posts small JSON bodies to one endpoint through the shared Volley queue. requestData sends the
 * device id and hands the reply to its listeners. reportStatus and reportMessage send a code, or a
 * code and a message, and do not listen for the result. Each method builds its body, then calls
 * post.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentApi {
    private final Context context;

    public ConsentApi(Context context) {
        this.context = context;
    }

    public void requestData(Callbacks.Listener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        // A JSONException while building the body is only printed, and the request is still sent
        // with whatever fields were added.
        try {
            params.put(StringDecoder.decode(""), AppManager.getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(params, listener, errorListener);
    }

    public void reportStatus(int code) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With null listeners, post skips both callbacks, so the response and any error are
        // dropped.
        post(params, null, null);
    }

    public void reportMessage(int code, String message) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(params, null, null);
    }

    private void post(JSONObject params, Callbacks.Listener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        HttpQueues.getDefaultRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, StringDecoder.decode(""), params,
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
}
