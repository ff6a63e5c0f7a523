/*
 * Caches the network type from DeviceIdUtils; volatile makes each refresh visible across threads.
 */
package unnamed;

public class PackageHelper {
    private static volatile String networkType;

    public static void refreshNetwork() {
        networkType = DeviceIdUtils.getNetworkType(AppManager.getApplication());
    }
}
