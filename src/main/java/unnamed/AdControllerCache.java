/*
 * A singleton map keyed by each controller's session id. hasAdCache looks up a position name in
 * that same map, so a hit needs a session id equal to that name.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录各广告位上已加载、可复用的控制器
 */
public class AdControllerCache {
    private static final AdControllerCache instance = new AdControllerCache();
    private final Map<String, AdLoadController> controllers = new ConcurrentHashMap<>();

    public static AdControllerCache getInstance() {
        return instance;
    }

    public void saveInterceptor(AdLoadController controller) {
        String key = controller.getSessionId();
        // A null id is skipped because ConcurrentHashMap rejects null keys. A later controller
        // with the same id replaces the earlier one.
        if (key != null) {
            controllers.put(key, controller);
        }
    }

    public boolean canCache(AdLoadController controller) {
        return controller != null && !controller.isCancelled && controller.getSessionId() != null;
    }

    /** 同一广告位上已有另一个控制器加载好了广告 */
    public boolean hasAdCache(String positionName, AdLoadController controller) {
        AdLoadController cached = controllers.get(positionName);
        // The caller's own controller never counts as a hit.
        return cached != null && cached != controller && cached.isReadyToShow();
    }

    public boolean hasCache(String positionName, AdLoadController controller) {
        return hasAdCache(positionName, controller);
    }
}
