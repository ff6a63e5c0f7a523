package unnamed;

public class IdStore {
    private final PrefStore store = new PrefStore(AppManager.getApplication(), StringDecoder.decode(""));

    public String getLastDate() {
        return store.getString(StringDecoder.decode(""));
    }
}
