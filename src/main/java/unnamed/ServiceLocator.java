/*
 * Process-wide registry that maps service classes to single instances built from an Application.
 * init fills the map with five services. get calls init lazily through AppManager.getApplication
 * if nothing has initialised it yet, then returns the instance registered for the class, or null.
 * Calling init again replaces every entry with fresh instances, and because SessionService's
 * constructor bumps its stored count, each extra init counts another session.
 */
package unnamed;

import android.app.Application;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile boolean initialized;

    public static synchronized void init(Application app) {
        SERVICES.put(SdkInfoProvider.class, new DefaultSdkInfo());
        SERVICES.put(UserService.class, new UserInfoRepository(app));
        SERVICES.put(SessionService.class, new SessionService(app));
        SERVICES.put(AccountStore.class, AccountStore.get(app));
        SERVICES.put(FunctionInnerBuy.class, new InnerBuyManager(app));
        initialized = true;
    }

    public static <T> T get(Class<T> type) {
        // Double-checked on the volatile flag. init is static synchronized on the same class
        // monitor, so the nested call re-enters the lock and two racing threads run init only
        // once.
        if (!initialized) {
            synchronized (ServiceLocator.class) {
                if (!initialized) {
                    init(AppManager.getApplication());
                }
            }
        }
        Object service = SERVICES.get(type);
        // A class that was never registered, such as String.class, gives null rather than an
        // exception.
        return type.isInstance(service) ? type.cast(service) : null;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
