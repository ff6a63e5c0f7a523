/*
 * Startup helpers: one logs a warning when the code runs outside the main process, the other asks
 * the package manager whether any installed activity can view a URL.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ProcessChecker {
    public static void check(Application application) {
        String process = PackageUtils.getCurrentProcessName(application);
        // The main process carries the package name; any other process name is logged as a
        // warning.
        if (!application.getPackageName().equals(process)) {
            Logger4.logWarn(null, process);
        }
    }

    // whether an installed app can open the url
    public static boolean isAllowed(Application application, String url) {
        // A null application or an empty url returns false before any parsing.
        if (application == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return intent.resolveActivity(application.getPackageManager()) != null;
    }
}
