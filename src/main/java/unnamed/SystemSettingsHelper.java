/*
 * Opens the current app's system settings screen and reports whether the app may post
 * notifications, choosing a code path by device model and Android version. Action strings, extra
 * keys, the URI scheme, the service name and the reflective method and field names all come from
 * StringDecoder instead of literals. Each public method measures its own elapsed milliseconds and
 * prints them only above a large fixed threshold. areNotificationsEnabled2 answers through
 * NotificationManagerCompat on API 24 and above, and through a reflective AppOpsManager check on
 * API 19 to 23.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 系统设置帮助类
 *
 * 通知管理
 */
public class SystemSettingsHelper {

    /**
     * Used only by the reflective path in areNotificationsEnabled2: the name of a method taking
     * (int, int, String) and the name of a static int field.
     */
    private static final String CHECK_OP_METHOD_NAME = StringDecoder.decode("");
    private static final String OP_FIELD_NAME = StringDecoder.decode("");

    /**
     * 当前设备型号是否为需要特殊处理的型号
     */
    public static boolean isSpecialDeviceModel() {
        long startTime = System.currentTimeMillis();
        // Calling equals on the decoded string instead of on Build.MODEL means a null model simply
        // yields false.
        boolean b = StringDecoder.decode("").equals(Build.MODEL);
        long timeCounts = (System.currentTimeMillis() - startTime);
        if (timeCounts > 1733816519910L) {
            System.out.println(timeCounts + "");
        }
        return b;
    }

    public static void openAppSettings(Context context) {
        long startTime = System.currentTimeMillis();
        Intent intent = new Intent();
        // Needed when context is not an Activity, because starting an activity from such a context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The model check comes first, so a matching device gets the package URI form whatever its
        // API level. Example: a non-matching device on API 23 fails the O check and lands in the
        // next version branch.
        if (SystemSettingsHelper.isSpecialDeviceModel()) {
            intent.setAction(StringDecoder.decode(""));
            Uri uri = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
            intent.setData(uri);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above pass the package name and uid as extras instead of a data URI.
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // API 22 to 25 build the same extra-based intent as the previous branch.
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), context.getPackageName());
            intent.putExtra(StringDecoder.decode(""), context.getApplicationInfo().uid);

        } else {
            // API 21 and below fall back to a package URI, like the special-model branch.
            intent.setAction(StringDecoder.decode(""));
            Uri uri = Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null);
            intent.setData(uri);
        }
        context.startActivity(intent);
        long timeCounts = (System.currentTimeMillis() - startTime);
        if (timeCounts > 1733816519910L) {
            System.out.println(timeCounts + "");
        }
    }

    /**
     * Returns true if notifications are enabled for the application.
     *
     * @param context context
     * @return true if notifications are enabled for the application.
     */
    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled2(Context context) {
        long startTime = System.currentTimeMillis();
        NotificationManagerCompat manager;
        String methodName;
        // Below API 19 nothing is checked and notifications are reported as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            long timeCounts = (System.currentTimeMillis() - startTime);
            if (timeCounts > 1733816519910L) {
                System.out.println(timeCounts + "");
            }
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and above use the compat library call, which needs no reflection.
            manager = NotificationManagerCompat.from(context);
            boolean areNotificationsEnabled =  manager.areNotificationsEnabled();
            long timeCounts = (System.currentTimeMillis() - startTime);
            if (timeCounts > 1733816519910L) {
                System.out.println(timeCounts + "");
            }
            return areNotificationsEnabled;

        } else {
            // API 19 to 23 leave the if-chain here and continue to the reflective check.
            methodName = CHECK_OP_METHOD_NAME;
        }

        // appOps is the receiver for the reflective invoke below.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));

        ApplicationInfo appInfo = context.getApplicationInfo();

        String pkg = context.getApplicationContext().getPackageName();

        int uid = appInfo.uid;

        int mode;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());

            // Looks up a public method with an (int, int, String) signature; if it is missing, the
            // exception is caught below.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(methodName, Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_FIELD_NAME);

            // The field is static, so the argument to get is ignored; its int value becomes the
            // first argument of the check, followed by the uid and package name.
            int value = (Integer) opPostNotificationValue.get(Integer.class);

            mode = (Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);

        } catch (Exception e) {
            e.printStackTrace();
            long timeCounts = (System.currentTimeMillis() - startTime);
            if (timeCounts > 1733816519910L) {
                System.out.println(timeCounts + "");
            }
            return false;
        }
        // Only MODE_ALLOWED counts as enabled; every other mode returns false.
        boolean b = (mode == AppOpsManager.MODE_ALLOWED);
        long timeCounts = (System.currentTimeMillis() - startTime);
        if (timeCounts > 1733816519910L) {
            System.out.println(timeCounts + "");
        }
        return  b;
    }

}
