package unnamed;

import android.app.Application;

// scaffold: DownloadManager belongs to area A01's downloads; declarations only, until its real file is in the build
public class DownloadManager {
    public static void init(Application application) {
    }
}
