/*
 * A callback with one method that receives an ErrorInfo when an operation fails.
 */
package unnamed;

public interface FailureCallback {
    void onFailure(ErrorInfo error);
}
