/*
 * Generic callback receiving a typed result on success.
 */
package unnamed;

public interface SuccessCallback<T> {
    void onSuccess(T result);
}
