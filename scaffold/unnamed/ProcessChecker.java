package unnamed;

import android.app.Application;

// scaffold: ProcessChecker belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class ProcessChecker {
    public static void check(Application application) {
    }

    public static boolean isAllowed(Application application, String url) {
        return false;
    }
}
