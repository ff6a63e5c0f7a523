/*
 * Static hooks around AdConfigCache: init refreshes the session id, and saveStatus writes the
 * loaded position show stats back asynchronously.
 */
package unnamed;

public class ConfigCache {
    public static void init() {
        AdConfigCache.refreshSessionId();
    }

    public static void saveStatus() {
        AdConfigCache.savePositionShowStatsAsync(AdConfigCache.loadPositionShowStats());
    }
}
