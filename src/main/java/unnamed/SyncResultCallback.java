/*
 * A single-method callback that is handed a SyncResult.
 */
package unnamed;

public interface SyncResultCallback {
    void onResult(SyncResult result);
}
