/*
 * Hands a ConsentResult to its implementer through onResult.
 */
package unnamed;

public interface ConsentCallback {
    void onResult(ConsentResult result);
}
