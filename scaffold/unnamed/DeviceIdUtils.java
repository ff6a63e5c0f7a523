package unnamed;

import android.content.Context;

// scaffold: DeviceIdUtils belongs to the ads area; declarations only, until its real file is in the build
public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        return null;
    }
}
