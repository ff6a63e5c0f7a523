package unnamed;

// scaffold: AdPreloadManager2 belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdPreloadManager2 {
    public static void refreshIfExpired() {
    }
}
