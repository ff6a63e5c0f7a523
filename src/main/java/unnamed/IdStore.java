/*
 * getLastDate reads the last_date entry of the analytics_ids PrefStore.
 */
package unnamed;

public class IdStore {
    private final PrefStore store = new PrefStore(AppManager.getApplication(), "analytics_ids");

    public String getLastDate() {
        return store.getString("last_date");
    }
}
