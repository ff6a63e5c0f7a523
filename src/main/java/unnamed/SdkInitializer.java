/*
 * Static holder that keeps the Application and ad app id passed to init, and exposes a static
 * boolean flag through isSslBypassEnabled.
 */
package unnamed;

import android.app.Application;

public class SdkInitializer {
    private static Application application;
    private static String appId;
    private static boolean sslBypassEnabled;

    public static void init(Application app, String adAppId) {
        application = app;
        appId = adAppId;
    }

    public static boolean isSslBypassEnabled() {
        return sslBypassEnabled;
    }
}
