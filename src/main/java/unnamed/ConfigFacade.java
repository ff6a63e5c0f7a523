/*
 * Keeps one shared map of custom tag names to values. Every access is synchronized on the
 * instance. Callers fill the map, then copy it out or merge it into a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告请求附带的自定义标签
 */
public class ConfigFacade {
    public static final ConfigFacade INSTANCE = new ConfigFacade();
    private final Map<String, String> customTags = new HashMap<>();

    public synchronized void setCustomTag(String key, String value) {
        customTags.put(key, value);
    }

    public synchronized boolean hasCustomTags() {
        return !customTags.isEmpty();
    }

    public synchronized Map<String, String> getCustomTagMap() {
        // Returns a copy, so callers can iterate over it without holding the lock.
        return new HashMap<>(customTags);
    }

    public synchronized void putCustomTags(JSONObject target) {
        // If a put throws, the exception is swallowed: tags written before it stay in target and
        // the rest are skipped.
        try {
            for (Map.Entry<String, String> entry : customTags.entrySet()) {
                target.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception ignore) {
        }
    }
}
