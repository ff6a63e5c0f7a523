/*
 * A singleton that collects zone name to code pairs; a repeated name overwrites its code. start
 * clears the pairs and asks ConfigManager to reload, but only if any pairs were reported.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录没有可用策略的分区，供下次刷新策略时补拉
 */
public class AdCacheLoader {
    private static final AdCacheLoader instance = new AdCacheLoader();
    private final Map<String, String> emptyZones = new HashMap<>();

    public static AdCacheLoader getInstance() {
        return instance;
    }

    /**
     * Returns the same shared instance as getInstance.
     */
    public static AdCacheLoader create() {
        return instance;
    }

    public synchronized void report(String name, String code) {
        emptyZones.put(name, code);
    }

    public synchronized void start() {
        if (!emptyZones.isEmpty()) {
            emptyZones.clear();
            ConfigManager.getInstance().reload();
        }
    }
}
