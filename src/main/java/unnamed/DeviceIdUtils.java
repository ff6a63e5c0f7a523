/*
 * Thin wrappers over utilcode: the network type as its enum constant name, and the device id as
 * the Android ID.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;

public class DeviceIdUtils {
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType().name();
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidID();
    }
}
