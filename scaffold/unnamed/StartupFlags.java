package unnamed;

// scaffold: StartupFlags belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class StartupFlags {
    public static final StartupFlags INSTANCE = new StartupFlags();

    public boolean isPrecheckEnabled() {
        return false;
    }

    public boolean isLocalMode() {
        return false;
    }
}
