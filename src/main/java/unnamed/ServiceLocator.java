package unnamed;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static void init(Application app) {
        SERVICES.put(AppConfig4.class, new DefaultSdkInfo());
        SERVICES.put(UserService2.class, new UserInfoRepository(app));
        SERVICES.put(SessionService.class, new SessionService(app));
        SERVICES.put(AccountStore.class, AccountStore.get(app));
    }

    public static <T> T get(Class<T> type) {
        if (SERVICES.isEmpty()) {
            init(AppManager.getApplication());
        }
        return type.cast(SERVICES.get(type));
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }
}
