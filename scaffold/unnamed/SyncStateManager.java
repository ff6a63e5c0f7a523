package unnamed;


// scaffold: SyncStateManager belongs to area A12; declarations only, until its real file is in the build
public final class SyncStateManager {
    public long getSequence() {
        return 0;
    }

    public void syncEnabledState() {
    }

    public static SyncStateManager getInstance() {
        return null;
    }
}
