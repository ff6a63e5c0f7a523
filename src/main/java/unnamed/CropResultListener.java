/*
 * Callback contract for a crop outcome: success delivers an AuthResult, and failure delivers a
 * message string.
 */
package unnamed;

public interface CropResultListener {
    void onResult(AuthResult result);
    void onError(String errorMsg);
}
