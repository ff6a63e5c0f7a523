/*
 * Wraps the Type enum, so callers refer to it as GdtApkType.Type.
 */
package com.talratra.guang.adsource.gdtsource.apk;

/**
 * 优量汇下载类广告的应用状态：未下载、待安装、已安装可打开
 */
public class GdtApkType {
    public enum Type {
        NO_APP,
        INSTALL,
        OPEN
    }
}
