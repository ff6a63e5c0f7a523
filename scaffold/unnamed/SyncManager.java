package unnamed;

// scaffold: SyncManager belongs to area A12; declarations only, until its real file is in the build
public class SyncManager {
    public static SyncManager getInstance() {
        return new SyncManager();
    }

    public String getDeviceKey() {
        return null;
    }

    public boolean needsConsent() {
        return false;
    }

    public void requestSyncData(ConsentCallback callback) {
    }

    public boolean isSynced() {
        return false;
    }

    public void sync() {
    }

    public boolean isSyncEnabled() {
        return false;
    }

    public String getCurrentUserId() {
        return null;
    }

    public void execute() {
    }
}
