// Stand-in for Umeng's UMConfigure (the served common 9.4.4 jar lacks stack map frames and does not load on a JVM): keeps the init state.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean logEnabled;
    private static boolean preInitialized;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        preInitialized = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInitialized = true;
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}
