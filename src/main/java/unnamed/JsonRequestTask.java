package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 以 JSON 为请求体、JSON 为应答的 Volley 请求（竞价请求用）
 */
public class JsonRequestTask extends JsonObjectRequest {
    public JsonRequestTask(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
