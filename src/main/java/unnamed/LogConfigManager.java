/*
 * A single shared instance that keeps an enabled flag for each log tag; setConfigs replaces the
 * whole set each time.
 */
package unnamed;

import com.talratra.guang.base.log.LogConfigE;

import java.util.HashMap;
import java.util.Map;

public class LogConfigManager {
    private static final LogConfigManager INSTANCE = new LogConfigManager();
    private final Map<String, Boolean> enabledByTag = new HashMap<>();

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears the map first, so a null array leaves no tags at all. When a tag repeats, the later
     * entry wins. Synchronized so concurrent calls do not interleave.
     */
    public synchronized void setConfigs(LogConfigE[] configs) {
        enabledByTag.clear();
        if (configs == null) {
            return;
        }
        for (LogConfigE config : configs) {
            enabledByTag.put(config.getTag(), config.isEnabled());
        }
    }
}
