package unnamed;

import android.content.Context;

// scaffold: WebLauncher belongs to the detail row of gaps.md; declarations only, until its real file is in the build
public class WebLauncher {
    public static void openUrl(Context context, String url) {
    }

    public static void open(Context context, String url) {
    }
}
