/*
 * Starts the activity class named in AppManager's AdSdkConfig, and reads override values from a
 * private SharedPreferences file that init opens. Until init runs, both getters return null;
 * openPage does nothing when the activity, the config or its class is missing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talratra.guang.base.log.LogConfigE;

/** The debug overrides (device id, version code) and the app's page, read only in log-enabled builds */
public class PageNavigator {
    private static SharedPreferences prefs;

    public static void openPage(Activity activity) {
        AdSdkConfig config = AppManager.getAppConfig();
        if (activity != null && config != null && config.getActivityClass() != null) {
            activity.startActivity(new Intent(activity, config.getActivityClass()));
        }
    }

    public static void init(Application application) {
        prefs = application.getSharedPreferences("debug_overrides", Context.MODE_PRIVATE);
    }

    public static LogConfigE[] getLogConfigs() {
        // Always an empty array, so callers get no log configs.
        return new LogConfigE[0];
    }

    public static String getCustomDeviceId() {
        return prefs == null ? null : prefs.getString("device_id", null);
    }

    public static String getDebugVersionCode() {
        return prefs == null ? null : prefs.getString("version_code", null);
    }
}
