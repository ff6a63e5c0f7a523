// Stand-in for JPush (cn.jpush.android, not served; a push service): does nothing.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** No push service here: never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
