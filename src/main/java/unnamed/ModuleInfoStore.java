/*
 * Looks up a cache entry by key through AdSourceManager and copies its key and sourceId into a new
 * ModuleInfo. Returns null when no entry exists.
 */
package unnamed;

/**
 * 已注册广告源模块的版本信息
 */
public class ModuleInfoStore {
    public static ModuleInfo find(String key) {
        CacheEntry entry = AdSourceManager.getCacheEntry(key);
        if (entry == null) {
            return null;
        }
        ModuleInfo info = new ModuleInfo();
        info.name = entry.key;
        info.versionCode = entry.sourceId;
        return info;
    }

    public static class ModuleInfo {
        public String name;
        public int versionCode;
    }
}
