/*
 * Eagerly created singleton that hands each SyncResult to AppAccessManager's handleResponse.
 */
package unnamed;

public class AdResultService {
    private static final AdResultService INSTANCE = new AdResultService();

    public static AdResultService getInstance() {
        return INSTANCE;
    }

    public void dispatch(SyncResult result) {
        AppAccessManager.getInstance().handleResponse(result);
    }
}
