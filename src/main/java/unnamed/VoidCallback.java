/*
 * A callback with a no-argument success and a failure that carries a code and a message.
 */
package unnamed;

public interface VoidCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
