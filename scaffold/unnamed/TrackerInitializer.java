package unnamed;

import android.app.Application;

// scaffold: TrackerInitializer belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class TrackerInitializer {
    public static void init(Application application) {
    }
}
