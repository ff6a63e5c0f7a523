/*
 * Every method funnels into post, which queues a Volley JSON POST to a single StringDecoder
 * address on the default request queue. The response or error is forwarded to the given callbacks.
 * The methods differ only in the body they send: the query map, an empty object, or the four login
 * fields.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UserApi {
    private final Context context;

    public UserApi(Context context) {
        this.context = context;
    }

    public void query(Map<String, String> params, Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        // Each map entry becomes one field of the JSON body.
        post(new JSONObject(params), listener, errorListener);
    }

    public void loadUserInfo(Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        post(new JSONObject(), listener, errorListener);
    }

    public void requestUserInfo(Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        post(new JSONObject(), listener, errorListener);
    }

    public void login(String sessionId, String domainId, String name, String path,
                      Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        // With org.json, putting a null value removes that key, so a null argument is simply left
        // out of the body.
        try {
            params.put(StringDecoder.decode(""), sessionId);
            params.put(StringDecoder.decode(""), domainId);
            params.put(StringDecoder.decode(""), name);
            params.put(StringDecoder.decode(""), path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even after a failed put, carrying whatever fields were added.
        post(params, listener, errorListener);
    }

    private void post(JSONObject params, Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        HttpQueues.getDefaultRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, StringDecoder.decode(""), params,
                listener::onSuccess, errorListener::onError));
    }
}
