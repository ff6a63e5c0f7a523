/*
 * Starts and configures the TTAdSdk ad SDK for the app, making sure only one start runs at a time
 * and handing its result to every caller that asked. initSdkInternal claims the initStarted flag,
 * resolves an app id from AdSdkConfig, builds a TTAdConfig and calls TTAdSdk.init then
 * TTAdSdk.start. The SDK's success or fail callback goes through notifyInitResult to finishInit,
 * which clears the flag and notifies the first caller and any queued listeners. updateConfig
 * pushes a one-item JSON config chosen by a limit flag, and onActivityStart requests runtime
 * permissions when the inherited permissionPending flag is set. The nested AdCustomController
 * turns off the SDK's own location, app-list, phone-state and android_id use and supplies OAID,
 * IMEI and an id from app helpers instead.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告SDK初始化
 */
public class AdSdkInitializer extends AdRequest {

    /**
     * 等待初始化结果的监听器集合
     */
    private final Set<InitCallback> listeners = new HashSet<>();
    /**
     * True from the moment one caller claims initialisation until finishInit runs; compareAndSet
     * on it is what lets exactly one concurrent caller reach TTAdSdk.init.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    @Override
    public String getSdkName() {
        long sdkName = System.currentTimeMillis();
        // The value comes from KillerApplication.loadInfo and is also the first part of the
        // updateConfig debug log line.
        String name = KillerApplication.loadInfo("");
        long durationTime = System.currentTimeMillis() - sdkName;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
        return name;
    }

    @Override
    public boolean needsPermissionRequest() {
        long needsPermissionRequest = System.currentTimeMillis();
        // Constant true, so this initializer always reports that it needs permission handling.
        boolean result = true;
        long durationTime = System.currentTimeMillis() - needsPermissionRequest;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
        return result;
    }

    @Override
    public void onActivityStart(Activity activity) {
        long onActivityStart = System.currentTimeMillis();
        super.onActivityStart(activity);
        // 按需申请
        if (permissionPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        // Cleared whatever the API level, so a pending request is tried at most once, and on
        // devices below M it is simply dropped.
        permissionPending = false;
        long durationTime = System.currentTimeMillis() - onActivityStart;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    @Override
    public boolean isPlatformAllowed(int platformVersion) {
        long isPlatformAllowed = System.currentTimeMillis();
        // Only these five values pass; for example 10 or 3 returns false.
        boolean allowed = platformVersion == 2 || platformVersion == 4 ||
            platformVersion == 6 || platformVersion == 8
            || platformVersion == 12;
        long durationTime = System.currentTimeMillis() - isPlatformAllowed;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
        return allowed;
    }

    @Override
    public boolean isLimitedCode(int code) {
        long isLimitedCode = System.currentTimeMillis();
        // Only codes 2 and 5 count as limited; every other code, including 0, returns false.
        boolean limited = code == 2 || code == 5;
        long durationTime = System.currentTimeMillis() - isLimitedCode;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
        return limited;
    }

    @Override
    public void updateConfig(boolean isLimit) {
        long updateConfig = System.currentTimeMillis();
        // The JSON string is passed through the builder's data field, and TTAdSdk.updateAdConfig
        // applies it to the SDK that is already set up.
        String data = buildConfigJson(isLimit);
        TTAdConfig config = new TTAdConfig.Builder().data(data).build();
        TTAdSdk.updateAdConfig(config);
        Logger4.debug(null,
            getSdkName() + KillerApplication.loadInfo("") + isLimit);
        long durationTime = System.currentTimeMillis() - updateConfig;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    /**
     * 获取广告配置
     *
     * @param isLimit 是否限制
     * @return 配置JSON
     */
    private String buildConfigJson(boolean isLimit) {
        long buildConfigJson = System.currentTimeMillis();
        // The array ends up holding one object with two keys, where only the second value depends
        // on isLimit. If either put throws, the item is never added and "[]" is returned.
        JSONArray array = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put(KillerApplication.loadInfo(""), KillerApplication.loadInfo(""));
            item.put(KillerApplication.loadInfo(""), KillerApplication.loadInfo(isLimit ? "" : ""));
            array.put(item);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        String json = array.toString();
        long durationTime = System.currentTimeMillis() - buildConfigJson;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
        return json;
    }

    @Override
    public void initAd(Context context, AdSdkConfig adConfig) {
        long initAd = System.currentTimeMillis();
        // No callback is passed, so the result of this start only reaches callers already queued
        // in listeners.
        Logger4.info(null,
            KillerApplication.loadInfo(""));
        initSdkInternal(context, adConfig, null);
        long durationTime = System.currentTimeMillis() - initAd;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    @Override
    public void initSdkInternal(Context context, AdSdkConfig adConfig, final AdRequest.InitCallback callback) {
        long initSdkInternal = System.currentTimeMillis();
        // Example: call A flips false to true and goes on to start the SDK; call B arriving before
        // A finishes sees true and takes this branch. A null callback here just returns.
        if (!initStarted.compareAndSet(false, true)) {
            // 初始化已开始
            if (callback != null) {
                // Already initialised, so the caller is answered at once on its own thread instead
                // of being queued.
                if (isInitDone()) {
                    callback.onResult(true, null);
                    Logger4.info(
                        null, KillerApplication.loadInfo(""));
                } else {
                    // Locked because finishInit drains the same set from the SDK callback, which
                    // may run on another thread. A HashSet keeps one entry per callback object, so
                    // adding the same callback twice notifies it once.
                    synchronized (listeners) {
                        listeners.add(callback);
                    }
                    // 等待初始化结果回调
                    Logger4.info(
                        null, KillerApplication.loadInfo(""));
                }
            }
            long durationTime = System.currentTimeMillis() - initSdkInternal;
            if (durationTime > 1733816527949L) System.out.println(durationTime + "");
            return;
        }
        Logger4.info(null,
            KillerApplication.loadInfo(""));
        // 广告配置
        String configKey = KillerApplication.loadInfo("");
        // The tag label takes priority. Only when it is empty is the first value listed under
        // configKey used, and a null or empty list leaves appId empty.
        String appId = adConfig.getTagLabel();
        if (TextUtils.isEmpty(appId)) {
            List<String> list = adConfig.findValues(configKey);
            if (list != null && list.size() > 0) {
                appId = list.get(0);
            }
        }
        // With no app id the SDK is never touched; finishInit reports failure and resets
        // initStarted so a later call can try again.
        if (TextUtils.isEmpty(appId)) {
            KillerApplication.loadInfo("");
            Logger4.error(null,
                KillerApplication.loadInfo(""));
            finishInit(false, KillerApplication.loadInfo(""), callback);
            long durationTime = System.currentTimeMillis() - initSdkInternal;
            if (durationTime > 1733816527949L) System.out.println(durationTime + "");
            return;
        }
        // 构建SDK初始化配置
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        // Every setting except appId, appName and debug is fixed here. The four ints are passed to
        // the SDK's direct-download network-type list in this order.
        builder.appId(appId)
            .appName(adConfig.getAppName())
            .titleBarTheme(1)
            .allowShowNotify(true)
            .debug(adConfig.isDebug())
            .directDownloadNetworkType(4, 3, 5, 2)
            .supportMultiProcess(true);
        // 自定义控制保护隐私
        builder.customController(new AdCustomController(context));
        // 初始化SDK
        TTAdSdk.init(context, builder.build());
        // 开始初始化
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                long success = System.currentTimeMillis();
                // Marked before notifying, so a callback that checks isInitDone already sees true.
                markInitialized();
                Logger4.info(
                    null, KillerApplication.loadInfo(""));
                // callback is the one from the call that started this run; callers that arrived
                // later are reached through listeners.
                AdSdkInitializer.notifyInitResult(AdSdkInitializer.this, true, null, callback);
                long durationTime = System.currentTimeMillis() - success;
                if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            }

            @Override
            public void fail(int code, String msg) {
                long dataTime = System.currentTimeMillis();
                String formatString = KillerApplication.loadInfo("");
                // The SDK's error code and message are formatted into one string, which is logged
                // and then given to every waiting callback as the failure message.
                String message = String.format(Locale.CHINA, formatString, code, msg);
                Logger4.error(null, message);
                AdSdkInitializer.notifyInitResult(AdSdkInitializer.this, false, message, callback);
                long durationTime = System.currentTimeMillis() - dataTime;
                if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            }
        });
        long durationTime = System.currentTimeMillis() - initSdkInternal;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    /**
     * 发送等待结果回调
     *
     * @param initializer 初始化器
     * @param result      结果
     * @param message     提示信息
     * @param callback    监听器
     */
    public static void notifyInitResult(AdSdkInitializer initializer, boolean result, String message,
            AdRequest.InitCallback callback) {
        long notifyInitResult = System.currentTimeMillis();
        // Public static so the anonymous TTAdSdk.Callback can reach the private finishInit through
        // one fixed entry point.
        initializer.finishInit(result, message, callback);
        long durationTime = System.currentTimeMillis() - notifyInitResult;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    /**
     * 完成初始化流程
     *
     * @param result   结果
     * @param message  提示消息
     * @param callback 监听器
     */
    private void finishInit(boolean result, String message, AdRequest.InitCallback callback) {
        long finishInit = System.currentTimeMillis();
        // Reset first, on success and failure alike, so any callback notified below can start a
        // new initialisation.
        initStarted.set(false);
        // 传递初始化结果回调
        if (callback != null) {
            // The direct callback runs outside the lock; queued listeners are called while holding
            // it and are then all removed, so each gets exactly one result.
            callback.onResult(result, message);
        }
        // 传递等待结果回调
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (AdRequest.InitCallback listener : listeners) {
                    listener.onResult(result, message);
                }
                listeners.clear();
            }
        }
        long durationTime = System.currentTimeMillis() - finishInit;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long requestPermissions = System.currentTimeMillis();
        // Each of the four permissions is checked on its own, and only those not yet granted are
        // collected and requested together.
        List<String> missingPermissions = new ArrayList<>();
        if (activity.checkSelfPermission(KillerApplication.loadInfo(""))
            != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(KillerApplication.loadInfo(""));
        }
        if (activity.checkSelfPermission(KillerApplication.loadInfo(""))
            != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(KillerApplication.loadInfo(""));
        }
        if (activity.checkSelfPermission(KillerApplication.loadInfo(""))
            != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(KillerApplication.loadInfo(""));
        }
        if (activity.checkSelfPermission(KillerApplication.loadInfo(""))
            != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(KillerApplication.loadInfo(""));
        }
        // When all four are already granted no dialog is shown; otherwise the answer arrives at
        // the activity's permission result handler with request code 1025.
        if (missingPermissions.size() > 0) {
            String[] permissions = new String[missingPermissions.size()];
            missingPermissions.toArray(permissions);
            activity.requestPermissions(permissions, 1025);
        }
        long durationTime = System.currentTimeMillis() - requestPermissions;
        if (durationTime > 1733816527949L) System.out.println(durationTime + "");
    }

    /**
     * 自定义控制类，保护隐私
     */
    public static final class AdCustomController extends TTCustomController {

        /**
         * Holds the application context rather than the passed one, so the controller does not
         * keep an Activity alive for as long as the SDK holds it.
         */
        private Context appContext;

        /**
         * Private, so only AdSdkInitializer builds one, when it sets up the TTAdConfig.
         */
        private AdCustomController(Context context) {
            appContext = context.getApplicationContext();
        }

        /**
         * 是否允许使用位置信息
         */
        @Override
        public boolean isCanUseLocation() {
            long isCanUseLocation = System.currentTimeMillis();
            // Constant false: the SDK is never allowed to read location itself.
            boolean allowed = false;
            long durationTime = System.currentTimeMillis() - isCanUseLocation;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return allowed;
        }

        /**
         * 开发者传入的OAID
         */
        @Override
        public String getDevOaid() {
            long dataTime = System.currentTimeMillis();
            // Taken from the app's session store instead of being worked out by the SDK.
            String devOaid = AppManager.getSessionStore().getOaid();
            long durationTime = System.currentTimeMillis() - dataTime;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return devOaid;
        }

        /**
         * 开发者传入的IMEI
         */
        @Override
        public String getDevImei() {
            long startTime = System.currentTimeMillis();
            // Read through DeviceInfoUtils with the stored application context.
            String devImei = DeviceInfoUtils.getImei(appContext);
            long durationTime = System.currentTimeMillis() - startTime;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return devImei;
        }

        /**
         * 是否允许读取安装列表
         */
        @Override
        public boolean alist() {
            long alist = System.currentTimeMillis();
            // Constant false: the SDK may not read the installed-app list.
            boolean allowed = false;
            long durationTime = System.currentTimeMillis() - alist;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return allowed;
        }

        /**
         * 是否允许使用READ_PHONE_STATE
         */
        @Override
        public boolean isCanUsePhoneState() {
            long isCanUsePhoneState = System.currentTimeMillis();
            // Constant false: the SDK may not use phone-state access.
            boolean allowed = false;
            long durationTime = System.currentTimeMillis() - isCanUsePhoneState;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return allowed;
        }

        /**
         * 获取android_id
         */
        @Override
        public String getAndroidId() {
            long startTime = System.currentTimeMillis();
            // The id returned here comes from AppManager's session id for the application, not
            // from the system setting.
            String androidId = AppManager.getSessionId(AppManager.getApplication());
            long durationTime = System.currentTimeMillis() - startTime;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return androidId;
        }

        /**
         * 是否能够使用ANDROID_ID
         */
        @Override
        public boolean isCanUseAndroidId() {
            long isCanUseAndroidId = System.currentTimeMillis();
            // Constant false, so the SDK's own android_id access stays off, and getAndroidId above
            // is the only id this controller supplies.
            boolean allowed = false;
            long durationTime = System.currentTimeMillis() - isCanUseAndroidId;
            if (durationTime > 1733816527948L) System.out.println(durationTime + "");
            return allowed;
        }
    }
}
