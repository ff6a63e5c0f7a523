package unnamed;

import android.app.Application;

// scaffold: SdkInitializer belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class SdkInitializer {
    public static void init(Application application, String appId) {
    }

    public static boolean isSslBypassEnabled() {
        return false;
    }
}
