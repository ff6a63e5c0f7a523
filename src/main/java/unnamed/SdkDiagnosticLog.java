/*
 * Builds diagnostic log lines about the ad SDK's setup and requests and writes them through
 * Logger4 at info or warn level. Every public method first checks AppManager.isLogEnabled and
 * returns without building a message when logging is off, so callers need no guard of their own.
 * Message text is assembled from decoded fragments joined with the caller's values. The static
 * reportedIds set is the only state shared between calls, and reportUniqueEvent uses it to log
 * each request key once. reportSessionInfo also schedules two delayed follow-up checks.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

public class SdkDiagnosticLog {

    // position ids already logged by reportUniqueEvent
    public static HashSet<String> reportedIds;

    /**
     * Logs one fixed info line with no caller data.
     */
    public static void reportStart() {
        long timeMillis = System.currentTimeMillis();
        // When logging is off, the method returns before any decode or Logger4 call. The same gate
        // opens every method below.
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode(""));
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Logs str between two fixed fragments at info level. A null str prints as the text null
     * because of string concatenation.
     */
    public static void reportMessage(String str) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode("") + str + StringDecoder.decode(""));
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * The message has the same shape either way. z only picks the level: true gives info and false
     * gives warn.
     */
    public static void reportTagged(String str, boolean z) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        if (z) {
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + str + StringDecoder.decode(""));
        } else {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + str + StringDecoder.decode(""));
        }
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Writes up to two independent info lines. The text line is skipped when str is null or empty,
     * and the result line is skipped when syncResult is null, so when both are absent nothing is
     * logged.
     */
    public static void reportDetail(SyncResult syncResult, String str) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + str);
        }
        if (syncResult != null) {
            // Joins userId, userType, code and tag in that order, with fixed separators between
            // them.
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + syncResult.userId + StringDecoder.decode("") + syncResult.userType + StringDecoder.decode("") + syncResult.code + StringDecoder.decode("") + syncResult.tag);
        }
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Appends the loader's source type only when both the loader and its ad source are non-null.
     * Otherwise only the framed str is logged.
     */
    public static void reportLoader(String str, AdLoader adLoader) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        String strM = StringDecoder.decode("") + str + StringDecoder.decode("");
        if (adLoader != null && adLoader.getAdSource() != null) {
            strM = strM + StringDecoder.decode("") + adLoader.getAdSource().getSourceType();
        }
        Logger4.info(StringDecoder.decode(""), strM);
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Warns only when z is false and init is not done. For example, z false with init done, or z
     * true, logs the info line.
     */
    public static void reportCheck(boolean z) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        if (!z && !AppManager.isInitDone()) {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else {
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Logs str between two fixed fragments at info level.
     */
    public static void reportText(String str) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode("") + str + StringDecoder.decode(""));
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Codes 5, 6, 7, 10, 10029 and 10030 map to a decoded label placed after the number. Any other
     * code keeps the empty label, so only the number shows.
     */
    public static void reportCodeEvent(int i, String str, boolean z, boolean z2) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        String str2 = "";
        if (5 == i) {
            str2 = StringDecoder.decode("");
        } else if (6 == i) {
            str2 = StringDecoder.decode("");
        } else if (7 == i) {
            str2 = StringDecoder.decode("");
        } else if (10 == i) {
            str2 = StringDecoder.decode("");
        } else if (10029 == i) {
            str2 = StringDecoder.decode("");
        } else if (10030 == i) {
            str2 = StringDecoder.decode("");
        }
        // z forces warn. When z is false, z2 true gives info and z2 false gives warn. Example: i =
        // 7, z false and z2 true logs at info with code 7's label.
        if (z) {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + i + str2 + StringDecoder.decode("") + str + StringDecoder.decode(""));
        } else if (z2) {
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + i + str2 + StringDecoder.decode("") + str + StringDecoder.decode(""));
        } else {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + i + str2 + StringDecoder.decode("") + str + StringDecoder.decode(""));
        }
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Appends the failure's code and message only when adError2 is non-null. The line is logged at
     * info level even when a failure is attached.
     */
    public static void reportWithExtra(String str, AdFailure adError2) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        String str2 = StringDecoder.decode("") + str + StringDecoder.decode("");
        if (adError2 != null) {
            str2 = str2 + StringDecoder.decode("") + adError2.getCode() + StringDecoder.decode("") + adError2.getMessage();
        }
        Logger4.info(StringDecoder.decode(""), str2);
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Logs a block describing the config, the device and the session, then schedules two delayed
     * checks. A null config returns after the logging gate with nothing logged or scheduled.
     */
    public static void reportSessionInfo(AdSdkConfig adConfig2) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        if (adConfig2 == null) {
            long j2 = System.currentTimeMillis() - timeMillis;
            if (j2 > 1733816519926L) {
                System.out.println(j2 + "");
                return;
            }
            return;
        }
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode(""));
        // Picks two decoded fragments, one by whether priority equals 1 and one by isAvailable.
        String strM = StringDecoder.decode("") + StringDecoder.decode(adConfig2.getPriority() == 1 ? "" : "") + StringDecoder.decode(adConfig2.isAvailable() ? "" : "");
        // Logs at info only for priority 1 with availability false. Any other combination, such as
        // priority 2, becomes a warning with an extra suffix.
        if (adConfig2.getPriority() == 1 && !adConfig2.isAvailable()) {
            Logger4.info(StringDecoder.decode(""), strM);
        } else {
            Logger4.warn(StringDecoder.decode(""), strM + StringDecoder.decode(""));
        }
        String deviceId = AppManager.getDeviceId();
        // The device id line gets an extra suffix unless the id equals a fixed decoded value.
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode("") + adConfig2.getSourceName() + StringDecoder.decode("") + deviceId + (StringDecoder.decode("").equals(deviceId) ? "" : StringDecoder.decode("")));
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode("") + StringDecoder.decode(adConfig2.isOnline() ? "" : ""));
        String sessionId = AppManager.getSessionId(AppManager.getApplication());
        String androidId = DeviceInfoUtils.getSecureId(AppManager.getApplication());
        // sessionId is dereferenced directly, so getSessionId must not return null. If it differs
        // from the secure id, a warning shows both values; if they match, the id is logged once.
        if (!sessionId.equals(androidId)) {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode("") + sessionId + StringDecoder.decode("") + androidId + StringDecoder.decode(""));
        } else {
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + sessionId);
        }
        // After 5000 ms, warns if check item 0 is not set. The state is read when the task runs,
        // not when it is scheduled.
        ThreadHelper.postDelayed(() -> {
            long timeMillis2 = System.currentTimeMillis();
            if (!StandardCheckGate.isItemChecked(0)) {
                Logger4.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            long j3 = System.currentTimeMillis() - timeMillis2;
            if (j3 > 1733816519926L) {
                System.out.println(j3 + "");
            }
        }, 5000L);
        // After 60000 ms, warns if the preload manager is not requesting. Each call to
        // reportSessionInfo queues its own pair of checks.
        ThreadHelper.postDelayed(() -> {
            long timeMillis2 = System.currentTimeMillis();
            if (!AdPreloadManager.getInstance().isRequesting()) {
                Logger4.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            long j3 = System.currentTimeMillis() - timeMillis2;
            if (j3 > 1733816519926L) {
                System.out.println(j3 + "");
            }
        }, 60000L);
        long j3 = System.currentTimeMillis() - timeMillis;
        if (j3 > 1733816519926L) {
            System.out.println(j3 + "");
        }
    }

    /**
     * Logs the position id str, the stgId when a config exists for str, and str2 with an optional
     * suffix. str2 must be non-null because contains is called on it.
     */
    public static void reportPositionEvent(String str, String str2) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        String strM = StringDecoder.decode("") + str + StringDecoder.decode("");
        PositionConfigBean positionConfig = PositionConfigProvider.getPositionConfig(str);
        if (positionConfig != null) {
            strM = strM + StringDecoder.decode("") + positionConfig.getStgId();
        }
        String str3 = strM + StringDecoder.decode("") + str2;
        // The suffix groups are tested in order, and only the first matching group adds text. If
        // str2 matches none of them, no suffix is added.
        if (str2.contains(StringDecoder.decode(""))) {
            str3 = str3 + StringDecoder.decode("");
        } else if (str2.contains(StringDecoder.decode("")) || str2.contains(StringDecoder.decode("")) || str2.contains(StringDecoder.decode(""))) {
            str3 = str3 + StringDecoder.decode("");
        } else if (str2.contains(StringDecoder.decode("")) || str2.contains(StringDecoder.decode(""))) {
            str3 = str3 + StringDecoder.decode("");
        } else if (str2.contains(StringDecoder.decode(""))) {
            str3 = str3 + StringDecoder.decode("");
        }
        Logger4.info(StringDecoder.decode(""), str3);
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Logs each request key only once while it stays in reportedIds. A repeated key or a null
     * adRequest logs nothing.
     */
    public static void reportUniqueEvent(AdRequest adRequest) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        // The set is created lazily on the first call that passes the logging gate.
        if (reportedIds == null) {
            reportedIds = new HashSet<>();
        }
        if (adRequest != null) {
            if (reportedIds.contains(adRequest.getKey())) {
                long j2 = System.currentTimeMillis() - timeMillis;
                if (j2 > 1733816519926L) {
                    System.out.println(j2 + "");
                    return;
                }
                return;
            }
            // The key is recorded before the lookup and the log call, so a later call with the
            // same key returns early. The name comes from the AdSourceVersions entry and falls
            // back to the request's source id when no entry exists.
            reportedIds.add(adRequest.getKey());
            AdSourceVersions.LaunchTarget item = AdSourceVersions.getEntry(adRequest.getKey());
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + adRequest.getKey() + StringDecoder.decode("") + (item != null ? item.getName() : adRequest.getSourceId()));
        }
        long j3 = System.currentTimeMillis() - timeMillis;
        if (j3 > 1733816519926L) {
            System.out.println(j3 + "");
        }
    }

    /**
     * true logs info with the session store's code. false logs a fixed warning without reading the
     * store.
     */
    public static void reportUserState(boolean z) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        if (z) {
            Logger4.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + AppManager.getSessionStore().getCode());
        } else {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }

    /**
     * Code 183002 adds a suffix whose middle fragment depends on whether the app config priority
     * equals 1. Code 183004 adds a fixed suffix, and any other code adds none. The line is built
     * as the code, then str, then the suffix.
     */
    public static void reportStatus(int i, String str) {
        long timeMillis = System.currentTimeMillis();
        if (!AppManager.isLogEnabled()) {
            long j = System.currentTimeMillis() - timeMillis;
            if (j > 1733816519926L) {
                System.out.println(j + "");
                return;
            }
            return;
        }
        String str2 = "";
        if (i == 183002) {
            str2 = StringDecoder.decode("") + StringDecoder.decode(AppManager.getAppConfig().getPriority() == 1 ? "" : "") + StringDecoder.decode("");
        } else if (i == 183004) {
            str2 = StringDecoder.decode("");
        }
        Logger4.info(StringDecoder.decode(""),
                StringDecoder.decode("") + i + StringDecoder.decode("") + str + str2);
        long j2 = System.currentTimeMillis() - timeMillis;
        if (j2 > 1733816519926L) {
            System.out.println(j2 + "");
        }
    }
}
