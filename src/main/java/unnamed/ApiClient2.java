/*
 * Wraps a single Volley JSON request. The nested Builder collects the URL, the params or a param
 * array, the listeners, a retry policy, a retry count, the HTTP method and a request queue, and
 * build() copies them into the public fields of a new client. sendRequest or sendSignedRequest
 * then builds a string body from device info and a timestamp, which is encoded and signed. They
 * wrap the params with buildParams, pass both to buildRequest and add the result to the queue.
 * Volley later calls handleResponse or handleError, which log the request context and forward the
 * result to the caller's listener if one is set. The required order is create, then the setters
 * (setUrl is mandatory), then build, then one of the send methods.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient2 {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    public static final String TAG = StringDecoder.decode("");
    /**
     * When the client comes from build(), this is never null, because build() substitutes an empty
     * JSONObject. It is the same object the builder holds, so later changes to it through the
     * builder show up here.
     */
    public JSONObject baseParams;
    /**
     * May be null. When it is non-null and non-empty, it replaces baseParams in buildParams.
     */
    public JSONArray paramArray;
    @NonNull
    public String url;
    /**
     * May be null; handleResponse checks before calling it.
     */
    public Callbacks.ResponseListener<JSONObject> listener;
    /**
     * May be null; handleError checks before calling it.
     */
    public Callbacks.ErrorCallback errorListener;
    public Context context;
    /**
     * When null, buildRequest falls back to a policy built with 10000, 1, 1f.
     */
    public RequestRetryPolicy retryPolicy;
    /**
     * Must be non-null by the time a send method runs, because add is called on it without a
     * check. create(Context) fills it with the default queue for the context.
     */
    public RequestQueue requestQueue;
    /**
     * Defaults to 1 in the builder. It is passed to the JsonBodyRequest constructor and logged,
     * and it is kept apart from retryPolicy.
     */
    public int retryCount;
    /**
     * A Volley Request.Method constant; the builder defaults it to GET.
     */
    public int method;

    //1.由Builder构建
    public ApiClient2(Builder builder) {
        // No validation happens here; the null-url check and the empty-params default live in
        // Builder.build().
        this.baseParams = Builder.getParams(builder);
        this.paramArray = Builder.getParamArray(builder);
        this.url = Builder.getUrl(builder);
        this.listener = Builder.getListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.requestQueue = Builder.getRequestQueue(builder);
        this.retryCount = Builder.getRetryCount(builder);
        this.method = Builder.getMethod(builder);
    }

    //2.处理错误
    private void handleError(String requestData, VolleyError error) {
        final long startTime=System.currentTimeMillis();
        LogUtil.log(TAG,StringDecoder.decode(""));
        LogUtil.log(TAG,StringDecoder.decode(""));
        LogUtil.log(TAG,StringDecoder.decode("")+retryCount);
        LogUtil.log(TAG,StringDecoder.decode("")+url);
        LogUtil.log(TAG,StringDecoder.decode("")+(baseParams!=null?baseParams.toString():""));
        LogUtil.log(TAG,StringDecoder.decode("")+requestData);
        LogUtil.log(TAG,StringDecoder.decode("")+(error != null ? error.getMessage() : ""));
        LogUtil.log(TAG,StringDecoder.decode(""));
        if (errorListener != null) {
            errorListener.onError(error);
        }

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
    }

    /**
     * Binds the builder to the queue that HttpQueues supplies for this context. Callers who want a
     * different queue use Builder.create directly.
     */
    public static Builder create(Context context) {
        final long startTime=System.currentTimeMillis();
        Builder builder=Builder.create(context, HttpQueues.getDefaultRequestQueue(context));

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
        return builder;
    }

    //3.处理响应
    private void handleResponse(String requestData, JSONObject response) {
        final long startTime=System.currentTimeMillis();
        LogUtil.log(TAG,StringDecoder.decode(""));
        LogUtil.log(TAG,StringDecoder.decode(""));
        LogUtil.log(TAG,StringDecoder.decode("")+retryCount);
        LogUtil.log(TAG,StringDecoder.decode("")+url);
        LogUtil.log(TAG,StringDecoder.decode("")+(baseParams!=null?baseParams.toString():""));
        LogUtil.log(TAG,StringDecoder.decode("")+requestData);
        LogUtil.log(TAG,StringDecoder.decode("")+(response != null ? response.toString() : ""));
        LogUtil.log(TAG,StringDecoder.decode(""));
        if (listener != null) {
            listener.onResponse(response);
        }

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
    }

    //4.构建请求
    public Request<?> buildRequest(String requestData, JSONObject body) {
        final long startTime=System.currentTimeMillis();
        Request<JSONObject> request = new JsonBodyRequest(retryCount, url, body, requestData, response -> handleResponse(requestData, response), error -> handleError(requestData, error), method);

        // A retry policy is always attached: the configured one, or the fallback in the else
        // branch.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1f));
        }

        LogUtil.log(TAG,StringDecoder.decode(""));
        LogUtil.log(TAG,StringDecoder.decode(""));
        LogUtil.log(TAG,StringDecoder.decode("")+retryCount);
        LogUtil.log(TAG,StringDecoder.decode("")+url);
        // This logs paramArray whenever it is non-null, even when it is empty. buildParams only
        // uses the array when it has items. So with an empty array the log shows [] while
        // baseParams is what actually gets sent.
        if (paramArray != null) {
            LogUtil.log(TAG,StringDecoder.decode("")+paramArray.toString());
        } else {
            LogUtil.log(TAG,StringDecoder.decode("")+(baseParams!=null?baseParams.toString():""));
        }
        LogUtil.log(TAG,StringDecoder.decode("")+requestData);
        LogUtil.log(TAG,StringDecoder.decode(""));

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
        return request;
    }

    //5.1发送请求，buildBody(false)
    public final void sendRequest() {
        final long startTime=System.currentTimeMillis();
        try {
            Request<?> request = buildRequest(buildBody(false), buildParams());
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
    }

    //5.2发送请求，buildBody(true)
    public final void sendSignedRequest() {
        final long startTime=System.currentTimeMillis();
        try {
            Request<?> request = buildRequest(buildBody(true), buildParams());
            requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
    }

    //6.获取网络请求中的JSON参数
    public JSONObject buildParams(){
        final long startTime=System.currentTimeMillis();
        JSONObject request;
        if (paramArray != null && paramArray.length() > 0) {
            request = AppInfoUtils.wrapArray(paramArray);
        } else {
            request = AppInfoUtils.wrapObject(baseParams);
        }

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
        return request;
    }

    //7.构建带时间戳并签名的请求字符串
    public String buildBody(boolean signed) throws JSONException {
        final long startTime=System.currentTimeMillis();
        JSONObject root = AppInfoUtils.buildDeviceInfo(context);
        root.put(StringDecoder.decode(""), System.currentTimeMillis());
        String converted =signed?Convert.encodeSigned(root):Convert.encodeUnsigned(root);
        root.put(StringDecoder.decode(""),converted);
        SignatureUtil.sign(root);
        String children=root.toString();

        final long elapsed=System.currentTimeMillis()-startTime;
        if (elapsed>1733816523898L) {
            System.out.println(elapsed+"");
        }
        return children;
    }

    /**
     * Holds the settings until build(). Setters return this so calls can be chained. The static
     * getters read the private fields for the ApiClient2 constructor. Defaults are retryCount 1
     * and method GET; everything else starts as null apart from the context and queue given to
     * create.
     */
    public static class Builder {
        private Callbacks.ResponseListener<JSONObject> listener;
        private Callbacks.ErrorCallback errorListener;
        private JSONObject params;
        private JSONArray paramArray;
        private String url;
        private Context context;
        private RequestQueue requestQueue;
        private RequestRetryPolicy retryPolicy;
        private int retryCount = 1;
        private int method = Request.Method.GET;

        /**
         * Private, so instances come only from create, which also sets the queue.
         */
        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Stores the given queue as is, with no null check; a null queue only fails once a send
         * method calls add.
         */
        public static Builder create(Context context, RequestQueue requestQueue) {
            final long startTime=System.currentTimeMillis();
            Builder builder=new Builder(context);
            builder.requestQueue = requestQueue;
            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return builder;
        }

        public static Callbacks.ResponseListener<JSONObject> getListener(Builder builder) {
            final long startTime=System.currentTimeMillis();
            Callbacks.ResponseListener<JSONObject> jsonObjectListener=builder.listener;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return jsonObjectListener;
        }

        /**
         * Passing null brings back the fallback policy in buildRequest.
         */
        public Builder setRetryPolicy(RequestRetryPolicy retryPolicy) {
            final long startTime=System.currentTimeMillis();
            this.retryPolicy = retryPolicy;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        public Builder setErrorListener(Callbacks.ErrorCallback errorListener) {
            final long startTime=System.currentTimeMillis();
            this.errorListener = errorListener;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * Expects a Request.Method constant such as Request.Method.POST; the value is passed to
         * JsonBodyRequest unchecked.
         */
        public Builder setMethod(int method) {
            final long startTime=System.currentTimeMillis();
            this.method = method;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * Any int is accepted; the value only reaches JsonBodyRequest and the logs, not the Volley
         * retry policy.
         */
        public Builder setRetryCount(int retryCount) {
            final long startTime=System.currentTimeMillis();
            this.retryCount = retryCount;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * A non-empty array set here wins over setParams when the body params are wrapped; an
         * empty or null array leaves params in use.
         */
        public Builder setParamArray(JSONArray paramArray){
            final long startTime=System.currentTimeMillis();
            this.paramArray = paramArray;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * Fills in params before checking url, so even a build that throws has already replaced
         * null params with an empty object. Only a null url is rejected; an empty string passes.
         * The builder can be reused, and each client it builds shares the builder's params object.
         */
        public ApiClient2 build() {
            final long startTime=System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException illegalArgumentException=new IllegalArgumentException(StringDecoder.decode(""));

                final long elapsed=System.currentTimeMillis()-startTime;
                if (elapsed>1733816523898L) {
                    System.out.println(elapsed+"");
                }
                throw illegalArgumentException;
            }

            ApiClient2 apiClient2=new ApiClient2(this);

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return apiClient2;
        }

        /**
         * Required: build() throws IllegalArgumentException while this is still null.
         */
        public Builder setUrl(String url) {
            final long startTime=System.currentTimeMillis();
            this.url = url;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * Null is allowed here, because build() swaps it for an empty JSONObject.
         */
        public Builder setParams(JSONObject params) {
            final long startTime=System.currentTimeMillis();
            this.params = params;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * Optional; without it, responses are only logged.
         */
        public Builder setListener(Callbacks.ResponseListener<JSONObject> listener) {
            final long startTime=System.currentTimeMillis();
            this.listener = listener;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return this;
        }

        /**
         * Returns the reference itself, so the client and the builder share one JSONObject.
         */
        public static JSONObject getParams(Builder builder) {
            final long startTime=System.currentTimeMillis();
            JSONObject jsonObjectParams=builder.params;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return jsonObjectParams;
        }

        public static JSONArray getParamArray(Builder builder) {
            final long startTime=System.currentTimeMillis();
            JSONArray jsonArray=builder.paramArray;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return jsonArray;
        }

        /**
         * Read by the ApiClient2 constructor after build() has checked that it is not null.
         */
        public static String getUrl(Builder builder) {
            final long startTime=System.currentTimeMillis();
            String urlCustomEncodeA=builder.url;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return urlCustomEncodeA;
        }

        public static Callbacks.ErrorCallback getErrorListener(Builder builder) {
            final long startTime=System.currentTimeMillis();
            Callbacks.ErrorCallback errorListener=builder.errorListener;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return errorListener;
        }

        public static Context getContext(Builder builder) {
            final long startTime=System.currentTimeMillis();
            Context context=builder.context;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return context;
        }

        public static RequestRetryPolicy getRetryPolicy(Builder builder) {
            final long startTime=System.currentTimeMillis();
            RequestRetryPolicy retryPolicy=builder.retryPolicy;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return retryPolicy;
        }

        /**
         * May be null if Builder.create was given null; the client copies it without checking.
         */
        public static RequestQueue getRequestQueue(Builder builder) {
            final long startTime=System.currentTimeMillis();
            RequestQueue requestQueue=builder.requestQueue;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return requestQueue;
        }

        public static int getRetryCount(Builder builder) {
            final long startTime=System.currentTimeMillis();
            int retryCount=builder.retryCount;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return retryCount;
        }

        public static int getMethod(Builder builder) {
            final long startTime=System.currentTimeMillis();
            int method=builder.method;

            final long elapsed=System.currentTimeMillis()-startTime;
            if (elapsed>1733816523898L) {
                System.out.println(elapsed+"");
            }
            return method;
        }

    }

}
