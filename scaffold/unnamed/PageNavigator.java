package unnamed;

import android.app.Activity;
import android.app.Application;

import com.talratra.guang.base.log.LogConfigE;

// scaffold: PageNavigator belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class PageNavigator {
    public static void openPage(Activity activity) {
    }

    public static void init(Application application) {
    }

    public static LogConfigE[] getLogConfigs() {
        return null;
    }

    public static String getCustomDeviceId() {
        return null;
    }

    public static String getDebugVersionCode() {
        return null;
    }
}
