/*
 * Receives app-download lifecycle callbacks from the ad SDK's download listener interface and
 * keeps no state. Of the six callbacks, only onInstalled writes a log entry, built from decoded
 * strings around the file and app names. Each callback reads the clock twice and prints the
 * difference only when it exceeds a fixed constant.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * APP下载状态监听，仅在安装完成时输出日志
 */
public class AppDownloadTracker implements TTAppDownloadListener {
    /**
     * The loader argument is not stored, so no callback can reach the ad that triggered the
     * download.
     */
    public AppDownloadTracker(AdLoader adLoader) {
        
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // The two clock reads have no work between them in the five non-install callbacks, so the
        // difference is normally zero or a few milliseconds and nothing prints.
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816527942L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816527942L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816527942L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816527942L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void onIdle() {
        long starttime = System.currentTimeMillis();
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816527942L) {
            System.out.println(costtime + "");
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        long starttime = System.currentTimeMillis();
        // The message joins fileName, a decoded separator and appName; by Java string
        // concatenation, a null name appears as the text null instead of throwing.
        Logger4.info(StringDecoder.decode(""),
            fileName + StringDecoder.decode("") + appName);
        long endtime = System.currentTimeMillis();
        long costtime = endtime - starttime;
        if (costtime > 1733816527942L) {
            System.out.println(costtime + "");
        }
    }
}
