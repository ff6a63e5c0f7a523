// Stand-in for GDT's GDTAdSdk (com.qq.e, Tencent ad SDK, not served): init and start succeed at once; the manager answers with empty bidding data.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import java.util.Map;

import adstandin.PlaceholderAd;

public class GDTAdSdk {
    private static String appId;
    private static boolean started;
    private static final GDTAdManager MANAGER = new GDTAdManager();

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /** What getGDTAdManger() returns: bidding data and the download dialog. */
    public static class GDTAdManager {
        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String posId) {
            return "";
        }

        /** The placeholder ads download nothing, so there is no dialog: 0 means none was shown. */
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }

        public boolean isInitialized() {
            return started;
        }
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(final OnStartListener listener) {
        started = true;
        if (listener != null) {
            PlaceholderAd.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartSuccess();
                }
            });
        }
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    public static String getAppId() {
        return appId;
    }
}
