/*
 * Submits a ConsentResult and answers through BoolResultListener whether it was authorized.
 */
package unnamed;

public interface SyncListeners {

    void submitResult(ConsentResult result, BoolResultListener listener);

    interface BoolResultListener {
        void onResult(boolean authorized);
    }
}
