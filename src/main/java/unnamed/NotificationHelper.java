package unnamed;

import android.app.Notification;

public class NotificationHelper {

    public boolean showNotification(final int localId, final Notification n) {
        boolean mReady = DownloadManager.getInstance().isReady();
        if (mReady) {
            DownloadManager.getInstance().postNotification(localId, n);
            return true;

        } else {
            DownloadManager.getInstance().runWhenReady(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().postNotification(localId, n);
                }
            });
            return false;

        }
    }
}
