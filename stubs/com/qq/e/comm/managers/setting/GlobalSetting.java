// Stand-in for GDT's GlobalSetting (com.qq.e, Tencent ad SDK, not served): privacy and collection switches, kept.
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static boolean agreePrivacyStrategy = true;
    private static boolean collectAppInstallStatus = true;
    private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();
    private static final Map<String, Boolean> readPrivacyInfo = new HashMap<>();

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        if (info != null) {
            convOptimizeInfo.putAll(info);
        }
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        if (info != null) {
            readPrivacyInfo.putAll(info);
        }
    }

    public static Map<String, Boolean> getAgreeReadPrivacyInfo() {
        return readPrivacyInfo;
    }

    /**
     * Only stored in this stub and never read; GDT's SDK uses it to turn install-status collection
     * on or off.
     */
    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectAppInstallStatus = enable;
    }
}
