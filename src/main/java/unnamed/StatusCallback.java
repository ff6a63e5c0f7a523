/*
 * Callback reporting success or failure along with a result string.
 */
package unnamed;

public interface StatusCallback {

    void onResult(boolean success, String result);

}
