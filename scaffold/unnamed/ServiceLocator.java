package unnamed;

// scaffold: ServiceLocator belongs to area A12 (its real file is excluded until DefaultSdkInfo/UserInfoRepository compile); declarations only
public class ServiceLocator {
    public static <T> T get(Class<T> type) {
        return null;
    }

    public static <T> T getService(Class<T> type) {
        return null;
    }
}
