/*
 * Gates a permission behind a one-day cooldown. requestPermission runs the granted action at once
 * if the permission is held. If secondKeyTime is set and under a day old, it runs the denied
 * action and shows the tip dialog. Otherwise it writes a timestamp and asks the system through
 * PermissionUtils. The singleton caches two timestamps loaded from a PrefStore at construction and
 * kept in step by saveTimestamp. It also holds a record store that clearTimestamp adds to and
 * flushRecords empties when the request returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionManager {
    private static PermissionManager instance;
    private static final String blankText =
            StringDecoder.decode("");

    private PermissionRecordStore records;

    /**
     * Both are cached copies of PrefStore values, and the cooldown check treats a zero
     * secondKeyTime as unset.
     */
    private long firstKeyTime;
    private long secondKeyTime;
    /**
     * That is 86,400,000 ms, which still fits in an int.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private PermissionManager() {
        PrefStore pref = new PrefStore(AppManager.getApplication(),
                StringDecoder.decode(""));
        firstKeyTime = pref.getLong(StringDecoder.decode(""));
        secondKeyTime = pref.getLong(StringDecoder.decode(""));
        this.records = new PermissionRecordStore();
    }

    private void showTipDialog(Activity activity, String tip) {
        PermissionTipDialog permissionTipDialog = new PermissionTipDialog(activity);
        // The first action shows a toast and then starts an intent whose data is a URI built from
        // this app's package name, with FLAG_ACTIVITY_NEW_TASK; the second action does nothing.
        permissionTipDialog.show(
                StringDecoder.decode(""),
                tip,
                new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(
                                StringDecoder.decode(""));
                        Intent intent = new Intent(
                                StringDecoder.decode(""));
                        Uri uri = Uri.fromParts(
                                StringDecoder.decode(""),
                                activity.getPackageName(), null);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }
        );
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                // Checked again inside the lock so that two threads passing the outer check
                // together do not both construct the manager.
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param activity
     * @param permissionTip   自定义的申请权限的提示
     * @param grantedAction
     * @param deniedAction
     */
    public void requestPermission(Activity activity, String permissionTip, Runnable grantedAction, Runnable deniedAction) {

        // 1.判断权限是不是已经同意了，如果已经同意了则直接执行grantedAction相关逻辑
        // else 进入2
        if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, no timestamp is written and no request is
            // made.
            grantedAction.run();
            return;
        }

        // 2.用户如果没同意，判断用户上次是否点击了拒绝
        // else 判断用户上次没有点击拒绝，则直接进行申请
        // 2.1 如果传入的提示为空，则使用默认的提示
        String tip = TextUtils.isEmpty(permissionTip) ? StringDecoder.decode("") : permissionTip;
        // 2.2 如果拒绝的时间在一天以内
        if (secondKeyTime != 0 && System.currentTimeMillis() - secondKeyTime < ONE_DAY_MILLIS) {
            // Example: with secondKeyTime = T, a call at T + 3 hours gives 10,800,000 ms, below
            // the limit, so no system request is made; at T + 25 hours the code falls through to a
            // new request.
            Logger4.log(
                    blankText, StringDecoder.decode(""));
            // 不再申请，直接执行拒绝相关逻辑
            deniedAction.run();
            // 在拒绝后提供手动跳转的机会
            showTipDialog(activity, tip);
            return;
        }
        // 如果拒绝的时间在24小时以外，则做一些初始化相关逻辑
        {
            // 1.存储一个当前时间
            saveTimestamp(StringDecoder.decode(""));
            // Adds the tip text to records, which both request callbacks empty through
            // flushRecords.
            clearTimestamp(tip);
        }
        // 弹出系统权限申请的窗口
        long requestStartMs = System.currentTimeMillis();
        PermissionUtils.permission(PermissionConstants.getPermissions(StringDecoder.decode("")))
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                        // Always goes on with the request instead of pausing for a custom
                        // rationale.
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 用户选择允许后回调
                        flushRecords();
                        // Records are flushed before the caller's action runs, so the action sees
                        // an empty record store.
                        grantedAction.run();
                    }

                    @Override
                    public void onDenied(
                            List<String> permissionsGranted,
                            List<String> permissionsDeniedForever) {
                        // 用户选择拒绝后回调
                        flushRecords();
                        // 用户选择不允许 或者永久不允许时，会进入此处
                        boolean tempDenied = permissionsGranted != null && permissionsGranted.size() > 0;
                        boolean foreverDenied = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                        if (tempDenied && foreverDenied) { // 既点击了临时不允许，又点击了永久拒绝，整体耗时不到0.5秒(点击即关闭),则尝试弹出二次询问
                            // Example: a request at 1,000 ms and a callback at 1,300 ms gives 300
                            // ms, under 500, so the tip dialog is shown; a callback at 1,700 ms
                            // skips it. deniedAction runs either way.
                            if (System.currentTimeMillis() - requestStartMs < 500) {
                                timedShowTip(PermissionManager.this, activity, tip);
                            }
                        }

                        deniedAction.run();
                    }
                })
                .theme(ScreenUtils::setFullScreen)
                .request();

    }


    /**
     * Static route to the private showTipDialog of the given manager.
     */
    public static void timedShowTip(PermissionManager permissionManager, Activity activity, String tip) {

        permissionManager.showTipDialog(activity, tip);

    }

    /**
     * Empties the record store that clearTimestamp fills; both request callbacks call it.
     */
    public void flushRecords() {
        long a, b;
        boolean slow;
        a = System.currentTimeMillis();
        records.clear();
        b = System.currentTimeMillis();
        slow = b - a > 1733816520108L;
        if (slow) System.out.println((b - a) + "");
    }

    /**
     * Opens a new PrefStore on the application context on each call and returns the long stored
     * under key.
     */
    public long readTimestamp(String key) {
        Context context = AppManager.getApplication();
        String name = StringDecoder.decode("");
        long a, b;
        boolean slow;
        a = System.currentTimeMillis();
        long time = new PrefStore(context, name).getLong(key);
        b = System.currentTimeMillis();
        slow = b - a > 1733816520107L;
        if (slow) System.out.println((b - a) + "");
        return time;
    }

    public void clearTimestamp(String key) {
        long a, b;
        boolean slow;
        a = System.currentTimeMillis();
        records.add(key);
        b = System.currentTimeMillis();
        slow = b - a > 1733816520107L;
        if (slow) System.out.println((b - a) + "");
    }

    /**
     * Writes the current time under key. When key equals one of two decoded names, it also updates
     * firstKeyTime or secondKeyTime so the cached cooldown state matches storage without a reload;
     * any other key is only written to storage.
     */
    public void saveTimestamp(String key) {
        long a, b;
        boolean slow;
        a = System.currentTimeMillis();

        long now = System.currentTimeMillis();
        PrefStore pref = new PrefStore(AppManager.getApplication(),
                StringDecoder.decode(""));
        pref.putLong(key, now);
        if (StringDecoder.decode("").equals(key)) {
            firstKeyTime = now;
        } else if (StringDecoder.decode("").equals(key)) {
            secondKeyTime = now;
        }
        b = System.currentTimeMillis();
        slow = b - a > 1733816520107L;
        if (slow) System.out.println((b - a) + "");
    }

    /**
     * Below API 23 (Android 6.0) it logs and reports 1 to SyncManager; from API 23 on it reports
     * 2.
     */
    public void checkSdkFlow(Context context) {
        long a, b;
        boolean slow;
        a = System.currentTimeMillis();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // android6.0以下
            Logger4.log(blankText,
                    StringDecoder.decode(""));
            SyncManager.getInstance().onNetworkStateChange(1);
        } else { // android6.0及以上
            SyncManager.getInstance().onNetworkStateChange(2);
        }
        b = System.currentTimeMillis();
        slow = b - a > 1733816520107L;
        if (slow) System.out.println((b - a) + "");
    }
}
