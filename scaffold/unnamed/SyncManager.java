package unnamed;

public class SyncManager {
    public static SyncManager getInstance() { return new SyncManager(); }
    public String getDeviceKey() { return null; }
    public boolean needsConsent() { return false; }
    public void requestSyncData(ConsentCallback callback) {}
    public boolean isSynced() { return false; }
    public void sync() {}
    public String getCurrentUserId() { return null; }
    public void execute() {}
}
