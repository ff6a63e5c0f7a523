/*
 * A single callback that reports success or failure together with a message.
 */
package unnamed;

public interface ActionCallback {
    void onResult(boolean success, String message);
}
