package unnamed;


// scaffold: SyncManager belongs to area A12; declarations only, until its real file is in the build
public class SyncManager {
    public static SyncManager getInstance() {
        return null;
    }

    public boolean isSyncEnabled() {
        return false;
    }

}
