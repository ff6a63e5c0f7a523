/*
 * A single shared instance exposing two boolean flags, which start false; this class has no setter
 * for either.
 */
package unnamed;

public class StartupFlags {
    public static final StartupFlags INSTANCE = new StartupFlags();

    private boolean precheckEnabled;
    private boolean localMode;

    public boolean isPrecheckEnabled() {
        return precheckEnabled;
    }

    public boolean isLocalMode() {
        return localMode;
    }
}
