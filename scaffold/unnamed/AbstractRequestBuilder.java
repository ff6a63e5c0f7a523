package unnamed;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONObject;

// scaffold: AbstractRequestBuilder belongs to base/net (not in the build yet); declarations only
public abstract class AbstractRequestBuilder<R, T> {
    public void send() {
    }

    public static class Builder<R, T> {
        public Builder<R, T> url(String url) {
            return this;
        }

        public Builder<R, T> jsonBody(JSONObject body) {
            return this;
        }

        public Builder<R, T> listener(Response.Listener<T> listener) {
            return this;
        }

        public Builder<R, T> errorListener(Response.ErrorListener listener) {
            return this;
        }

        public Builder<R, T> method(int method) {
            return this;
        }

        public Builder<R, T> retryPolicy(RetryPolicy policy) {
            return this;
        }

        public AbstractRequestBuilder build() {
            return null;
        }
    }
}
