/*
 * A single shared sender that posts JSON bodies to one fixed decoded URL through the default
 * Volley queue. send wraps an event name and properties under two decoded keys and has no
 * callbacks, while both direct methods post the given object unchanged, passing the response to a
 * listener and errors to a completion task.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EventSender {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final EventSender INSTANCE = new EventSender();

    public static EventSender getInstance() {
        return INSTANCE;
    }

    public void send(String eventName, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), eventName);
            body.put(StringDecoder.decode(""), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(body, null, null);
    }

    public void postDirect(JSONObject properties, Callbacks.Listener2<JSONObject> listener, Callbacks.CompletionTask completionTask) {
        post(properties, listener, completionTask);
    }

    /**
     * Same as postDirect; both post to the one URL.
     */
    public void postDirectSecondary(JSONObject properties, Callbacks.Listener2<JSONObject> listener, Callbacks.CompletionTask completionTask) {
        post(properties, listener, completionTask);
    }

    /**
     * Either callback may be null; the matching outcome is then dropped.
     */
    private void post(JSONObject body, Callbacks.Listener2<JSONObject> listener, Callbacks.CompletionTask completionTask) {
        HttpQueues.getDefaultRequestQueue(AppManager.getApplication()).add(new JsonObjectRequest(Request.Method.POST, StringDecoder.decode(""), body,
                response -> {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                },
                error -> {
                    if (completionTask != null) {
                        completionTask.onError(error);
                    }
                }));
    }
}
