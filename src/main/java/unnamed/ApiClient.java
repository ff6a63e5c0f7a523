/*
 * Sends the in-app purchase requests as Volley JSON POSTs. Each public method builds a body from
 * alternating key and value arguments with body() and passes it, with a path, to post(). Paths and
 * keys come from StringDecoder.decode. One RequestQueue is created on the first request and reused
 * after that. Results come back through the caller's listener and error listener.
 */
package unnamed;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/** 内购接口：商品、下单、订单与会员状态 */
public class ApiClient {

    private final Application application;
    /**
     * Null until the first post(), which creates it; every later request of this client then uses
     * the same queue.
     */
    private RequestQueue queue;

    public ApiClient(Application application) {
        this.application = application;
    }

    private void post(String path, JSONObject body, ResponseCallbacks.Listener2<JSONObject> listener,
                      ResponseCallbacks.ErrorListener errorListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(application);
        }
        // JsonObjectRequest sends body as the JSON payload. The method references adapt this
        // project's callback types to Volley's listeners, which Volley calls on the main thread.
        queue.add(new JsonObjectRequest(Request.Method.POST, path, body,
                listener::onResponse, errorListener::onErrorResponse));
    }

    private JSONObject body(Object... keyValues) {
        JSONObject body = new JSONObject();
        try {
            // Reads the arguments in pairs: i steps by 2 and stops when no value follows, so a
            // trailing key without a value is dropped. For example, five arguments give two pairs.
            // A null value leaves the key out, because JSONObject.put removes the mapping for
            // null.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    public void getProductList(String productId, ResponseCallbacks.Listener2<JSONObject> listener,
                               ResponseCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(""), body(StringDecoder.decode(""), productId), listener, errorListener);
    }

    public void activate(String productId, ResponseCallbacks.Listener2<JSONObject> listener,
                         ResponseCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(""), body(StringDecoder.decode(""), productId), listener, errorListener);
    }

    public void createOrder(String userId, String productId, String productName, int source, String extra,
                            ResponseCallbacks.Listener2<JSONObject> listener,
                            ResponseCallbacks.ErrorListener errorListener) {
        // Five pairs. source is boxed to Integer and goes out as a JSON number.
        post(StringDecoder.decode(""), body(StringDecoder.decode(""), userId, StringDecoder.decode(""), productId,
                StringDecoder.decode(""), productName, StringDecoder.decode(""), source,
                StringDecoder.decode(""), extra), listener, errorListener);
    }

    public void createDirectOrder(String userId, String productId, int source,
                                  ResponseCallbacks.Listener2<JSONObject> listener,
                                  ResponseCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(""), body(StringDecoder.decode(""), userId, StringDecoder.decode(""), productId,
                StringDecoder.decode(""), source), listener, errorListener);
    }

    public void getVipInfo(ResponseCallbacks.Listener2<JSONObject> listener,
                           ResponseCallbacks.ErrorListener errorListener) {
        // No parameters, so the request carries an empty JSON object.
        post(StringDecoder.decode(""), body(), listener, errorListener);
    }

    public void queryOrderStatus(String orderNo, ResponseCallbacks.Listener2<JSONObject> listener,
                                 ResponseCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(""), body(StringDecoder.decode(""), orderNo), listener, errorListener);
    }

    public void getOrderList(String userId, ResponseCallbacks.Listener2<JSONObject> listener,
                             ResponseCallbacks.ErrorListener errorListener) {
        post(StringDecoder.decode(""), body(StringDecoder.decode(""), userId), listener, errorListener);
    }
}
