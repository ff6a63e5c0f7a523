package unnamed;

// scaffold: AdPreloadManager belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdPreloadManager {
    public static AdPreloadManager getInstance() {
        return null;
    }

    public boolean isRequesting() {
        return false;
    }
}
