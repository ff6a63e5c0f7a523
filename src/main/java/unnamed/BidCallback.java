/*
 * Generic callback with a success path that carries the result and a failure path that carries an
 * error string.
 */
package unnamed;

/**
 * 异步请求的结果回调
 */
public interface BidCallback<T> {
    void onSuccess(T result);

    void onFail(String error);
}
