/*
 * Sends one Volley JSON POST with the device id and a daily flag to a StringDecoder address, then
 * passes the response or error to the given callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusApi {
    private final Context context;

    public UserStatusApi(Context context) {
        this.context = context;
    }

    public void requestUserStatus(boolean daily, Callbacks.Listener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), AppManager.getDeviceId());
            params.put(StringDecoder.decode(""), daily);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpQueues.getDefaultRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, StringDecoder.decode(""), params,
                listener::onSuccess, errorListener::onError));
    }
}
