// Stand-in for GDT's SDKStatus (com.qq.e, Tencent ad SDK, not served): the SDK version.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static final String VERSION = "stand-in";

    public static String getPluginVersion() {
        return VERSION;
    }

    public static String getIntegrationSDKVersion() {
        return VERSION;
    }
}
