/*
 * Builders collect a request's queue, method, URL, signature, JSON body and listeners, and build()
 * produces a concrete subclass whose constructor copies those settings across. send() then has the
 * subclass form a Volley request in createRequest and adds it to the builder's queue.
 * CompletionTask lets a builder supply build2 in place of build, and casts the result to the
 * expected type.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONObject;

/** A request of the app's backend as its builders set it up: {@link #send()} puts it on the builder's Volley queue. */
public abstract class AbstractRequestBuilder<R extends AbstractRequestBuilder, T> {

    protected final RequestQueue requestQueue;
    protected int method;
    protected String url;
    protected String signature;
    protected Object body;
    protected JSONObject data;
    protected boolean useEncryption;
    protected RetryPolicy retryPolicy;
    protected Response.Listener<T> listener;
    protected Response.ErrorListener errorListener;
    /**
     * The constructor does not set it, so it starts at 0 for every request.
     */
    protected int requestCount;

    /**
     * The builder's params land in data; Builder's own setters never fill params, so data stays
     * null unless a subclass builder sets it.
     */
    protected AbstractRequestBuilder(Builder<R, T> builder) {
        this.requestQueue = builder.requestQueue;
        this.method = builder.method;
        this.url = builder.url;
        this.signature = builder.signature;
        this.body = builder.body;
        this.data = builder.params;
        this.useEncryption = builder.useEncryption;
        this.retryPolicy = builder.retryPolicy;
        this.listener = builder.listener;
        this.errorListener = builder.errorListener;
    }

    /**
     * Receives the signature as its tag argument and, as params, the JSON that send chose.
     */
    public abstract Request<?> createRequest(String tag, JSONObject params);

    public void send() {
        // A body set through jsonBody takes precedence; data is used only when no body is set, for
        // example after jsonBody(null) or when jsonBody is never called.
        requestQueue.add(createRequest(signature, body instanceof JSONObject ? (JSONObject) body : data));
    }

    public abstract static class Builder<R extends AbstractRequestBuilder, T> {
        protected final Context context;
        protected final RequestQueue requestQueue;
        /**
         * Requests are POST unless method() changes it.
         */
        protected int method = Request.Method.POST;
        protected String url;
        protected String signature;
        protected Object body;
        protected JSONObject params;
        protected boolean useEncryption;
        protected RetryPolicy retryPolicy;
        protected Response.Listener<T> listener;
        protected Response.ErrorListener errorListener;

        protected Builder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        public Builder<R, T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<R, T> method(int method) {
            this.method = method;
            return this;
        }

        public Builder<R, T> jsonBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public Builder<R, T> setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder<R, T> listener(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<R, T> errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Same as errorListener: both set the one field, and the later call wins.
         */
        public Builder<R, T> setErrorListener(Response.ErrorListener errorListener) {
            return errorListener(errorListener);
        }

        public Builder<R, T> retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public abstract R build();
    }

    /** A builder whose request is made by {@link #build2()}. */
    public abstract static class CompletionTask<R extends AbstractRequestBuilder, T> extends Builder<R, T> {

        protected CompletionTask(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        @SuppressWarnings("unchecked")
        public R build() {
            // The cast is unchecked, so if build2 returns some other subclass, the error shows up
            // only where the caller uses the result as R.
            return (R) build2();
        }

        public abstract AbstractRequestBuilder build2();
    }
}
