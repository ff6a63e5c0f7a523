/*
 * Moves a download notification to the foreground through FileDownloader's service, and binds that
 * service first when it is not yet connected.
 */
package unnamed;

import android.app.Notification;

import com.liulishuo.filedownloader.FileDownloader;

public class NotificationHelper {

    public boolean showNotification(final int localId, final Notification n) {
        boolean mReady = FileDownloader.getImpl().isServiceConnected();
        if (mReady) {
            FileDownloader.getImpl().startForeground(localId, n);
            return true;

        } else {
            // The notification is captured as final so the bind callback can start it later.
            FileDownloader.getImpl().bindService(new Runnable() {
                @Override
                public void run() {
                    FileDownloader.getImpl().startForeground(localId, n);
                }
            });
            // false means startForeground was deferred to the bind callback, not that it failed.
            return false;

        }
    }
}
