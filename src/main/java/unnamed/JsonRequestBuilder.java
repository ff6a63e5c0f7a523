/*
 * Builds Volley requests that send a JSON parameter object, encoded with Convert.encode, and route
 * the outcome to the builder's listener or errorListener. Builder checks the configuration and
 * creates the JsonRequestBuilder, whose createRequest wraps a JsonApiRequest with listeners that
 * call handleResponse or handleError with the request tag. Inside JsonApiRequest,
 * parseNetworkResponse turns the response bytes into a string, decoding them when encryption is
 * on. deliverResponse then reads the server envelope and passes a payload string on a matching
 * code, or a YGServerError otherwise. That payload is parsed into a JSONObject before it reaches
 * the outer listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builder extends the raw AbstractRequestBuilder.Builder, so the assignment in newBuilder and the
 * return from build are unchecked conversions.
 */
@SuppressWarnings("unchecked")
public final class JsonRequestBuilder extends AbstractRequestBuilder<JsonRequestBuilder, JSONObject> {

    /**
     * Creates a Builder bound to the context's default request queue. Elapsed time is measured
     * around the call, and the result is the same whether or not the time is printed.
     */
    public static AbstractRequestBuilder.Builder<JsonRequestBuilder, JSONObject> newBuilder(Context context){
        long start = System.currentTimeMillis();
        AbstractRequestBuilder.Builder<JsonRequestBuilder, JSONObject> builder = new JsonRequestBuilder.Builder(context, HttpQueues.getDefaultRequestQueue(context));
        long time = System.currentTimeMillis() - start;
        // The print runs only when elapsed milliseconds exceed the fixed constant; the same check
        // appears in most methods below and only prints.
        if (time > 1733816523906L) {
        	System.out.println(time + "");
        }
        return  builder;
    }

    /**
     * Called from Builder.buildRequest; requestCount starts at 0 here, and createRequest hands its
     * current value to JsonApiRequest as the expected response code.
     */
    public JsonRequestBuilder(AbstractRequestBuilder.Builder<JsonRequestBuilder, JSONObject> builder) {
        super(builder);
        this.requestCount = 0;
    }

    /**
     * Each call builds a fresh request; both anonymous listeners capture the tag so handleResponse
     * and handleError can log which request finished.
     */
    @Override
    public Request<?> createRequest(final String tag, JSONObject params)  {
        long start = System.currentTimeMillis();
        Response.Listener<JSONObject> sucListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(tag, response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(tag, error);
            }
        };

        // Arguments follow JsonApiRequest's constructor order: tag takes the body position, so
        // cachedBody and the getHeaders header come from the tag, and requestCount takes
        // expectedCode.
        Request<String> request = new JsonApiRequest(method, url, params, tag, useEncryption, sucListener, errorListener, requestCount);
        // A configured retryPolicy wins. Otherwise DefaultRetryPolicy allows one retry: the first
        // attempt waits 10000 ms and the retry waits 20000 ms, since the timeout grows by 10000 ×
        // 1.0.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1.0f));
        }
        // Logs method, url, then body if set or else data, and the tag, only while Logger4 reports
        // it is enabled.
        if (Logger4.isEnabled()) {
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+method);
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+url);
            if (body != null) {
            	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+body.toString());
            } else {
            	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+(data!=null ? data.toString() : ""));
            }
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+tag);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1733816523906L) {
        	System.out.println(time + "");
        }
        return request;
    }

	/**
	 * build delegates to buildRequest, so both paths share the same validation.
	 */
	public static class Builder extends AbstractRequestBuilder.Builder {

        public Builder(Context context , RequestQueue requestQueue){
            super(context, requestQueue);
        }

        @Override
        public AbstractRequestBuilder build() {
            long start = System.currentTimeMillis();

            JsonRequestBuilder b = buildRequest();

            long time = System.currentTimeMillis() - start;
            if (time > 1733816523905L) {
            	System.out.println(time + "");
            }
            return b;
        }

        /**
         * Fills in an empty JSONObject when params was never set, then requires a body and throws
         * IllegalArgumentException without one, before any builder is created.
         */
        public JsonRequestBuilder buildRequest() {
            long start = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (body == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode(""));
                long time1 = System.currentTimeMillis() - start;
                if (time1 > 1733816523905L) {
                	System.out.println(time1 + "");
                }
                throw e;
            }
            JsonRequestBuilder r = new JsonRequestBuilder(this);
            long time0 = System.currentTimeMillis() - start;
            if (time0 > 1733816523905L) {
            	System.out.println(time0 + "");
            }
            return r;
        }
    }

    /**
     * Request whose response type is String. The sent body is the encoded params, and the string
     * produced by parseNetworkResponse is unwrapped by handleBody before the adapter listener
     * parses it into a JSONObject.
     */
    public static class JsonApiRequest extends JsonRequest<String> {

        /**
         * 默认值. API检查所返回的错误码.
         */
        public static final int DEFAULT_VALUE = 0;
        /**
         * Sent by getHeaders as the only header value; it starts as the body argument, with one
         * key removed when that argument is a JSON object.
         */
        private String cachedBody;
        /**
         * Code that handleBody treats as success; any other code is delivered as a YGServerError.
         */
        private int expectedCode = DEFAULT_VALUE;
        /**
         * When true, parseNetworkResponse runs the response text through Convert.decode first.
         */
        private boolean useEncryption;

        /**
         * params must be non-null, because its toString is called while building the super call.
         */
        public JsonApiRequest(int method, String url, JSONObject params,
                              String body, boolean useEncryption, final Response.Listener<JSONObject> sucListener,
                              Response.ErrorListener errorListener, int expectedCode) {
            super(method, url, Convert.encode(params.toString()),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String result) {
                            long start = System.currentTimeMillis();
                            if (sucListener != null) {
                                try {
                                    sucListener.onResponse(new JSONObject(result));
                                } catch (JSONException e) {
                                    errorListener.onErrorResponse(new VolleyError(e));
                                }
                            }
                            long time = System.currentTimeMillis() - start;
                            if (time > 1733816523905L) {
                            	System.out.println(time + "");
                            }
                        }
                    }, errorListener);
            this.useEncryption = useEncryption;
            if(Logger4.isEnabled()){
            	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+Convert.encode(params.toString()));
            }
            this.expectedCode = expectedCode;
            // If body parses as a JSON object holding the checked key, that key is removed and the
            // re-serialized object is used instead. A non-JSON body throws JSONException, which is
            // ignored, so the raw string stays.
            cachedBody = body;
            try {
                JSONObject bodyJson = new JSONObject(body);
                if (bodyJson.has(StringDecoder.decode(""))) {
                    bodyJson.remove(StringDecoder.decode(""));
                    cachedBody = bodyJson.toString();
                }
            } catch (JSONException e) {
            }
        }

        /**
         * Volley calls this on delivery; it routes the string through handleBody, which picks
         * success or error, instead of passing it straight on.
         */
        @Override
        public void deliverResponse(String response) {
            long start = System.currentTimeMillis();
            handleBody(response);
            long time = System.currentTimeMillis() - start;
            if (time > 1733816523905L) {
            	System.out.println(time + "");
            }
        }

        /**
         * A null body, such as an empty encrypted response that failed to decode, is delivered as
         * a fixed string. Otherwise the integer field is compared with expectedCode. optInt yields
         * 0 when the field is missing, so that case matches the default of 0. A response carrying
         * code 3 against expectedCode 0 reaches the error path with error code 3.
         */
        public void handleBody(String body) {
            long start = System.currentTimeMillis();
            Logger4.logDebug(StringDecoder.decode(""), StringDecoder.decode("")+body);
            if (body == null) {
                super.deliverResponse(StringDecoder.decode(""));
                long time = System.currentTimeMillis() - start;
                if (time > 1733816523905L) {
                	System.out.println(time + "");
                }
                return;
            }
            try {
                JSONObject result = new JSONObject(body);
                int code = result.optInt(StringDecoder.decode(""));
                if (code == expectedCode) {
                    String info = result.optString(StringDecoder.decode(""));
                    // An empty info string, or one equal to the fixed marker, is replaced by a
                    // fixed fallback before delivery.
                    if (info == null || StringDecoder.decode("").equals(info) || "".equals(info)) {
                    	super.deliverResponse(StringDecoder.decode(""));
                    } else {
                        super.deliverResponse(info);
                    }
                } else {
                    String info = result.optString(StringDecoder.decode(""));
                    YGServerError e = new YGServerError();
                    e.setErrorCode(code);
                    e.setMessage(info);
                    deliverError(e);
                }
            } catch (Exception e) {
            	if (Logger4.isEnabled()) {
                	e.printStackTrace();
                }
                // Any exception, including a JSONException from a non-JSON body, becomes a
                // ParseError that keeps the original stack trace; the trace is printed only when
                // Logger4 is enabled.
                ParseError paerError = new ParseError(e);
                paerError.setStackTrace(e.getStackTrace());
                deliverError(paerError);
            }
            long time = System.currentTimeMillis() - start;
            if (time > 1733816523905L) {
            	System.out.println(time + "");
            }
        }

        /**
         * Bytes are read with the platform default charset. With encryption on, a null decode of a
         * non-empty body falls back to the raw text. An empty body whose decode is null leaves
         * parsed null, which handleBody handles as its null case. Cache headers are parsed from
         * the same response.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long start = System.currentTimeMillis();

            try {
                String parsed;
                if (useEncryption) {
                    parsed = Convert.decode(new String(response.data));
                    // fall back to the raw body when it cannot be decoded
                    if (response.data.length > 0 && parsed == null) {
                        parsed = new String(response.data);
                    }
                } else {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            } finally {
                long time = System.currentTimeMillis() - start;
                if (time > 1733816523905L) {
                	System.out.println(time + "");
                }
            }
        }

        /**
         * A non-empty cachedBody yields a map holding only that one header, replacing the
         * superclass headers entirely. An empty or null cachedBody falls back to the superclass
         * headers.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long start = System.currentTimeMillis();
            if (!TextUtils.isEmpty(cachedBody)) {
                Map<String, String> headerMap = new HashMap<String, String>();
                headerMap.put(StringDecoder.decode(""), cachedBody);
                long time1 = System.currentTimeMillis() - start;
                if (time1 > 1733816523905L) {
                	System.out.println(time1 + "");
                }
                return headerMap;
            } else {
                Map<String, String> headerMap = super.getHeaders();
                long time0 = System.currentTimeMillis() - start;
                if (time0 > 1733816523905L) {
                	System.out.println(time0 + "");
                }
                return headerMap;
            }
        }

        /**
         * The content type is a fixed decoded string rather than JsonRequest's default.
         */
        @Override
        public String getBodyContentType() {
            long start = System.currentTimeMillis();
            String contentType = StringDecoder.decode("");
            long time = System.currentTimeMillis() - start;
            if (time > 1733816523905L) {
            	System.out.println(time + "");
            }
            return contentType;
        }
    }

    /**
     * Reached through the ErrorListener built in createRequest. It logs the request details and
     * error message when Logger4 is enabled, then forwards the error to errorListener; with no
     * errorListener set, the error is dropped.
     */
    private void handleError(String tag, VolleyError error) {
        long start = System.currentTimeMillis();
        if(Logger4.isEnabled()){
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+method);
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+url);
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+(data!=null ? data.toString() : ""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+tag);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+(error!=null ? error.getMessage() : ""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if(errorListener != null){
            errorListener.onErrorResponse(error);
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1733816523906L) {
        	System.out.println(time + "");
        }
    }

    /**
     * Success counterpart of handleError. It receives the JSONObject parsed from the payload, logs
     * it when enabled, and passes it to listener if one is set.
     */
    private void handleResponse(String tag, JSONObject response) {
        long start = System.currentTimeMillis();
        if(Logger4.isEnabled()){
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+method);
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+url);
        	Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+(data!=null ? data.toString() : ""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+tag);
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("")+(response!=null ? response.toString() : ""));
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if(listener != null){
            listener.onResponse(response);
        }
        long time = System.currentTimeMillis() - start;
        if (time > 1733816523906L) {
        	System.out.println(time + "");
        }
    }
}
