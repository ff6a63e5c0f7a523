/*
 * Wraps a JSON request so that, on success, a caller can get two callbacks: first the parameter
 * object that buildParams produced and kept, then the network response. A Builder collects a
 * RequestConfig made from a Context plus the two listeners, and build hands itself to the
 * constructor, which reads them back through static accessors. buildRequest turns the stored url,
 * retry count, method, body and retry policy into an ApiRequest whose success and error lambdas
 * route through handleResponse and handleError. Those log the request details and then call the
 * inherited listener or errorListener. Unless buildParams has run before a response arrives, the
 * cache listener receives null.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CachedJsonRequest extends BaseRequest {
  /**
   * Assigned only by buildParams and read on every successful delivery; it stays null until
   * buildParams runs.
   */
  private JSONObject cachedResponse;

  private final Callbacks.Listener2<JSONObject> successListener;

  /**
   * Either listener may be null; deliverResponse skips a null one without affecting the other.
   */
  private final Callbacks.Listener2<JSONObject> cacheListener;

  /**
   * These static accessors take the instance explicitly. The anonymous listener built in the
   * constructor reads the fields through them at delivery time, not at construction time.
   */
  public static Callbacks.Listener2<JSONObject> getCacheListener(CachedJsonRequest request) {
    long l = System.currentTimeMillis();
    Callbacks.Listener2<JSONObject> listener = request.cacheListener;
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L)
      System.out.println(l2 + "");
    return listener;
  }

  public static JSONObject getCachedResponse(CachedJsonRequest request) {
    long l = System.currentTimeMillis();
    JSONObject response = request.cachedResponse;
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L)
      System.out.println(l2 + "");
    return response;
  }

  public static Callbacks.Listener2<JSONObject> getSuccessListener(CachedJsonRequest request) {
    long l = System.currentTimeMillis();
    Callbacks.Listener2<JSONObject> listener = request.successListener;
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L)
      System.out.println(l2 + "");
    return listener;
  }

  /**
   * The superclass receives the builder's config first, then the inherited listener is replaced by
   * one that fans out to the cache and success listeners. That listener is created before
   * successListener and cacheListener are assigned below. This works because it reads them only
   * when a response is delivered.
   */
  public CachedJsonRequest(Builder builder) {
    super(Builder.getConfig(builder));
    this.listener = new Callbacks.Listener2<JSONObject>() {
        // The cache listener runs before the success listener. For example, with both set, a
        // network response R yields cacheListener.onSuccess(cachedResponse) and then
        // successListener.onSuccess(R); R itself never reaches the cache listener.
        public void deliverResponse(JSONObject response) {
          long l = System.currentTimeMillis();
          if (CachedJsonRequest.getCacheListener(CachedJsonRequest.this) != null)
            CachedJsonRequest.getCacheListener(CachedJsonRequest.this).onSuccess(CachedJsonRequest.getCachedResponse(CachedJsonRequest.this));
          if (CachedJsonRequest.getSuccessListener(CachedJsonRequest.this) != null)
            CachedJsonRequest.getSuccessListener(CachedJsonRequest.this).onSuccess(response);
          long l1 = System.currentTimeMillis() - l;
          if (l1 > 1733816522401L) {
            System.out.println(l1 + "");
          }
        }

        @Override
        public void onSuccess(JSONObject response) {
          long l = System.currentTimeMillis();
          deliverResponse(response);
          long l2 = System.currentTimeMillis() - l;
          if (l2 > 1733816522401L) {
            System.out.println(l2 + "");
          }
        }
    };
    this.successListener = Builder.getSuccessListener(builder);
    this.cacheListener = Builder.getCacheListener(builder);
  }

  /**
   * This is the error path of the ApiRequest built in buildRequest. It logs the retry count, url,
   * base params (empty text when null), tag and error message (empty when the error is null), then
   * forwards the error, even a null one, to the configured error listener if there is one.
   */
  private void handleError(String tag, VolleyError error) {
    long l = System.currentTimeMillis();
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.retryCount);
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
    String str = StringDecoder.decode("");
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(StringDecoder.decode(""));
    JSONObject params = this.baseParams;
    stringBuilder.append((params != null) ? params.toString() : "");
    Logger2.log(str, stringBuilder.toString());
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
    Logger2.log(StringDecoder.decode(""), new StringBuilder()
        .append(StringDecoder.decode(""))
        .append((error != null) ? error.getMessage() : "").toString());
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Callbacks.ErrorListener errorListener = this.errorListener;
    if (errorListener != null)
      errorListener.onError(error);
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L) {
      System.out.println(l2 + "");
    }
  }

  /**
   * This is the success path. It logs the same request details plus the response text, then passes
   * the response to this.listener, which the constructor set to the fan-out listener, so both the
   * cache and success callbacks are driven from here.
   */
  private void handleResponse(String tag, JSONObject response) {
    long l = System.currentTimeMillis();
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.retryCount);
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
    String str = StringDecoder.decode("");
    StringBuilder stringBuilder1 = new StringBuilder();
    stringBuilder1.append(StringDecoder.decode(""));
    JSONObject params = this.baseParams;
    stringBuilder1.append((params != null) ? params.toString() : "");
    Logger2.log(str, stringBuilder1.toString());
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + tag);
    Logger2.log(StringDecoder.decode(""), new StringBuilder()
        .append(StringDecoder.decode(""))
        .append((response != null) ? response.toString() : "").toString());
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    // Read into a local so the null check and the call use the same reference.
    Callbacks.Listener2<JSONObject> listener2 = this.listener;
    if (listener2 != null)
      listener2.onSuccess(response);
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L) {
      System.out.println(l2 + "");
    }
  }

  /**
   * Only builds the request and returns it; nothing here enqueues it. The tag is captured by both
   * lambdas so each log line for a response or an error carries it.
   */
  @Override
  public Request<?> buildRequest(final String requestTag, JSONObject body) {
    long l = System.currentTimeMillis();
    Request<JSONObject> apiRequest = new ApiRequest(this.retryCount, this.url, body, requestTag,
        response -> handleResponse(requestTag, response), error -> handleError(requestTag, error), this.method);
    RequestRetryPolicy policy = this.retryPolicy;
    if (policy != null) {
      apiRequest.setRetryPolicy(policy);
    } else {
      // Without a configured policy, a fresh RequestRetryPolicy(30000, 0, 1.0F) is attached, so
      // each built request gets its own instance rather than a shared one.
      apiRequest.setRetryPolicy(new RequestRetryPolicy(30000, 0, 1.0F));
    }
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.retryCount);
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
    // When an array body was set, it is logged in place of the object params; the two are never
    // logged together.
    if (this.paramArray != null) {
      Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.paramArray.toString());
    } else {
      String str = StringDecoder.decode("");
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(StringDecoder.decode(""));
      JSONObject params = this.baseParams;
      stringBuilder.append((params != null) ? params.toString() : "");
      Logger2.log(str, stringBuilder.toString());
    }
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + requestTag);
    Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L) {
      System.out.println(l2 + "");
    }
    return apiRequest;
  }

  /**
   * Delegates to the superclass and keeps the result as cachedResponse. The chained assignment
   * makes the returned object and the cached one the same reference, so changes a caller makes to
   * the returned object are visible to the cache listener later.
   */
  @Override
  public JSONObject buildParams() {
    long l = System.currentTimeMillis();
    JSONObject params = this.cachedResponse = super.buildParams();
    long l2 = System.currentTimeMillis() - l;
    if (l2 > 1733816522402L) {
      System.out.println(l2 + "");
    }
    return params;
  }

  /**
   * Listeners are kept on the builder itself, while every other setting goes into the
   * RequestConfig. Each setter returns this so calls can be chained before build.
   */
  public static class Builder {
    private Callbacks.Listener2<JSONObject> cacheListener;

    private Callbacks.Listener2<JSONObject> successListener;

    private final BaseRequest.RequestConfig config;

    public Builder(Context context) {
      // The config comes from BaseRequest.create with the given context and is later handed to the
      // request's superclass constructor through getConfig.
      this.config = BaseRequest.create(context);
    }

    public static BaseRequest.RequestConfig getConfig(Builder builder) {
      long l = System.currentTimeMillis();
      BaseRequest.RequestConfig requestConfig = builder.config;
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return requestConfig;
    }

    public static Callbacks.Listener2<JSONObject> getCacheListener(Builder builder) {
      long l = System.currentTimeMillis();
      Callbacks.Listener2<JSONObject> listener2 = builder.cacheListener;
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return listener2;
    }

    public static Callbacks.Listener2<JSONObject> getSuccessListener(Builder builder) {
      long l = System.currentTimeMillis();
      Callbacks.Listener2<JSONObject> listener2 = builder.successListener;
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return listener2;
    }

    public Builder setErrorListener(Callbacks.ErrorListener errorListener) {
      long l = System.currentTimeMillis();
      this.config.setErrorListener(errorListener);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    public Builder setMaxRetries(int value) {
      long l = System.currentTimeMillis();
      this.config.setMethod(value);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    public Builder setTimeoutMillis(int value) {
      long l = System.currentTimeMillis();
      this.config.setRetryCount(value);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    /**
     * Stores the listener that receives the kept buildParams object ahead of each successful
     * response; passing null disables that callback.
     */
    public Builder setCacheListener(Callbacks.Listener2<JSONObject> listener) {
      long l = System.currentTimeMillis();
      this.cacheListener = listener;
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    public Builder setRetryPolicy(RequestRetryPolicy retryPolicy) {
      long l = System.currentTimeMillis();
      this.config.setRetryPolicy(retryPolicy);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    /**
     * Stores an array body in the config. When it is present, buildRequest logs it instead of the
     * object params.
     */
    public Builder setArrayBody(JSONArray array) {
      long l = System.currentTimeMillis();
      this.config.setParamArray(array);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    public Builder setUrl(String url) {
      long l = System.currentTimeMillis();
      this.config.setUrl(url);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    /**
     * Stores the object body in the config; buildRequest logs it, or empty text if it is null,
     * whenever no array body is set.
     */
    public Builder setJsonBody(JSONObject body) {
      long l = System.currentTimeMillis();
      this.config.setParams(body);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    /**
     * Stores the listener for the network response; it runs after the cache listener, and null
     * disables it.
     */
    public Builder setSuccessListener(Callbacks.Listener2<JSONObject> listener) {
      long l = System.currentTimeMillis();
      this.successListener = listener;
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return this;
    }

    /**
     * Each call creates a new request from the builder's current state. The listeners are copied
     * into final fields in the constructor, so later setter calls on this builder do not change
     * the listeners of a request already built.
     */
    public CachedJsonRequest build() {
      long l = System.currentTimeMillis();
      CachedJsonRequest request = new CachedJsonRequest(this);
      long l2 = System.currentTimeMillis() - l;
      if (l2 > 1733816522401L) {
        System.out.println(l2 + "");
      }
      return request;
    }
  }
}
