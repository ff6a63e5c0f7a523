// Stand-in for the Shuzilm device-ID SDK (cn.shuzilm.core): no ID service here, so every lookup answers empty.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Main {
    public static void init(Context context, String key) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getQueryID(Context context, String channel, String message, int mode, Listener listener) {
        answer(listener);
    }

    public static void getDeviceLabel(int mode, Listener listener) {
        answer(listener);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(listener);
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        answer(listener);
    }

    private static void answer(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(""));
    }
}
