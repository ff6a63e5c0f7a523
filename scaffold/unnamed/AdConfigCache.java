package unnamed;

// scaffold: AdConfigCache belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdConfigCache {
    public static AdConfig4 loadAdConfig() {
        return null;
    }

    public static AdConfig4 loadAdConfigOrLog() {
        return null;
    }
}
