// Stand-in for the Shuzilm device-ID SDK (cn.shuzilm.core, not served; its IDs come from its own servers): answers that no ID is available.
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Main {
    private Main() {
    }

    public static void init(Context context, String appKey) {
    }

    public static void setConfig(String key, String value) {
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        answer(listener);
    }

    public static void getDeviceLabel(int flag, Listener listener) {
        answer(listener);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(listener);
    }

    public static void getHMSOpenAnmsID(Context context, Listener listener) {
        answer(listener);
    }

    /** An empty ID (there is none to give), later on the main thread. */
    private static void answer(Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(""));
    }
}
