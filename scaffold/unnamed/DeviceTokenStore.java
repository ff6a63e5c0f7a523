package unnamed;

import android.content.Context;

// scaffold: DeviceTokenStore belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class DeviceTokenStore {
    public static DeviceTokenStore getInstance(Context context) {
        return new DeviceTokenStore();
    }

    public void setToken(String token) {
    }
}
