/*
 * Shared switch over AdPreloadManager: startPreload initializes it and then reloads, passing along
 * the flag that setQueueLimit sets and stopPreload clears.
 */
package unnamed;

public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();
    /**
     * Volatile, so a value written on one thread is seen when startPreload runs on another.
     */
    private volatile boolean continueAfterLoad;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void setQueueLimit(boolean limit) {
        continueAfterLoad = limit;
    }

    public void startPreload() {
        AdPreloadManager.getInstance().initialize();
        AdPreloadManager.getInstance().reload(continueAfterLoad);
    }

    public void stopPreload() {
        continueAfterLoad = false;
    }
}
