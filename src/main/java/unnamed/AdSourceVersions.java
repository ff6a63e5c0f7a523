/*
 * Produces name and version pairs from two registries. One is the module's local entry, taking its
 * key and sourceId. The other is the platform config, whose configValue is parsed as an integer
 * version.
 */
package unnamed;

/**
 * 广告源模块的本地版本与配置要求的版本
 */
public class AdSourceVersions {
    public static LaunchTarget getEntry(String key) {
        CacheEntry entry = AdSourceManager.getCacheEntry(key);
        // Null when no module is registered under the key, so callers must check.
        return entry == null ? null : new LaunchTarget(entry.key, entry.sourceId);
    }

    public static LaunchTarget getRawEntry(String key) {
        ConfigEntry entry = AdPlatformManager.getCacheEntry(key);
        // Never returns null. The version stays 0 when there is no entry, the value is null or it
        // doesn't parse. For example, "3" gives 3 while "v3" gives 0.
        int version = 0;
        if (entry != null && entry.configValue != null) {
            try {
                version = Integer.parseInt(entry.configValue);
            } catch (NumberFormatException ignore) {
            }
        }
        return new LaunchTarget(key, version);
    }

    /**
     * Immutable pair of a name and a version.
     */
    public static class LaunchTarget {
        private final String name;
        private final int version;

        public LaunchTarget(String name, int version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }
    }
}
