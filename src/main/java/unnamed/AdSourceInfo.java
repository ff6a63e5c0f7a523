/*
 * Initializes an ad SDK plugin and reports the outcome to callers. startSdk lets only one caller
 * at a time run the setup, guarded by the started flag. Concurrent callers either get an immediate
 * success or are queued in listeners. The setup reads an app id from the config, applies the SDK's
 * global privacy and collection settings, then calls initWithoutStart and start. The start result
 * is moved onto the main thread and delivered once to the direct callback and to every queued one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 优量汇插件
 */
public class AdSourceInfo extends AdRequest {
	/**
	 * Taken from the config's ad app id, or else the first entry of the config list under the
	 * plugin key; null until startSdk first runs.
	 */
	private String appId;
    /**
     * True from the moment one caller wins the compareAndSet in startSdk until
     * notifyAndClearListeners delivers the outcome.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Holds callbacks from callers that arrived while a start was already running. Access is
     * synchronized on the set itself, and being a set it notifies the same callback object only
     * once.
     */
    private final Set<InitCallback> listeners = new HashSet<>();

    @Override
    public int getPluginId() {
        return 30902;
    }

    @Override
    public String getPluginName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getSdkName() {
        return StringDecoder.decode("");
    }

    @Override
    public boolean isStatusOk(int code) {
        // Only status 6 counts as OK.
        return code == 6;
    }

    @Override
    public boolean isRetryableStatus(int code) {
        // Status 6 or 12 may be retried. Any other code is not.
        return code == 6 || code == 12;
    }

    @Override
    public void setPrivacyAgreed(final boolean privacyAgreed) {
        GlobalSetting.setAgreePrivacyStrategy(privacyAgreed);
        Logger4.verbose(null, getSdkName() + StringDecoder.decode("") + privacyAgreed);
    }

    @Override
    public void onActivityReady(Activity activity) {
        super.onActivityReady(activity);
        // Runtime permission checks exist only from API 23. On older versions, permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRequiredPermissions(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions(Activity activity) {
        // Collects only the permissions that are not yet granted, so ones already held are not
        // requested again.
        List<String> permissions = new ArrayList<>();
        if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(StringDecoder.decode(""))) {
            permissions.add(StringDecoder.decode(""));
        }
        if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(StringDecoder.decode(""))) {
            permissions.add(StringDecoder.decode(""));
        }
        if (PackageManager.PERMISSION_GRANTED != activity.checkSelfPermission(StringDecoder.decode(""))) {
            permissions.add(StringDecoder.decode(""));
        }

        // When nothing is missing, no request dialog is shown. The value 1024 is the request code
        // that comes back in the permission result.
        if (permissions.size() > 0) {
            String[] permissionArrays = new String[permissions.size()];
            permissions.toArray(permissionArrays);
            activity.requestPermissions(permissionArrays, 1024);
        }
    }

    @Override
    public void initAd(Context context, AdSdkConfig conf) {
        Logger4.info(null, StringDecoder.decode(""));
        // A null callback means the outcome reaches only callbacks that other callers have queued.
        startSdk(context, conf, null);
    }

    @Override
    public void startSdk(Context context, AdSdkConfig conf, final InitCallback initCallback) {
    	// Losing the race means a start is already running. Such a caller gets success at once if
    	// isPendingInit() is true; otherwise its callback is queued.
    	if (!started.compareAndSet(false, true)) {
            if (initCallback != null) {
                if (isPendingInit()) {
                    initCallback.onResult(true, null);
                    Logger4.info(null, StringDecoder.decode(""));
                } else {
                    synchronized (listeners) {
                        listeners.add(initCallback);
                    }
                    Logger4.info(null, StringDecoder.decode(""));
                }
            }
            return;
        }
        final String pluginKey = StringDecoder.decode("");
    	appId = conf.getAdAppId();
        // The config list is consulted only when no ad app id is set.
        if (TextUtils.isEmpty(appId)) {
			List<String> acc = conf.getConfigList(pluginKey);
            if(acc != null && acc.size() >0) {
            	appId = acc.get(0);
			}
        }

        // Without an app id the start cannot proceed. The flag is reset and every waiting callback
        // gets false.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            Logger4.error(null, StringDecoder.decode(""));
            notifyAndClearListeners(false, StringDecoder.decode(""), initCallback);
            return;
        }
        // The global settings are applied before initWithoutStart so they are in place when the
        // SDK initializes.
        Map<String, Boolean> map = new HashMap<>();
        map.put(StringDecoder.decode(""), false);
        GlobalSetting.setConvOptimizeInfo(map);

        Map<String,Boolean> infos = new HashMap<>();
        infos.put(StringDecoder.decode(""), false);
        infos.put(StringDecoder.decode(""), false);
        // In restricted mode, two more entries are switched off on top of the two always set.
        if (AppManager.isRestricted()) {
            infos.put(StringDecoder.decode(""), false);
            infos.put(StringDecoder.decode(""), false);
        }

        if(AppManager.isLogEnabled()) {
            Logger4.debug(null, StringDecoder.decode("") + infos.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(infos);
		GlobalSetting.setEnableCollectAppInstallStatus(false);
        MultiProcessFlag.setMultiProcess(true);
        // Registers the app id first; start then runs asynchronously and reports through the
        // listener.
        GDTAdSdk.initWithoutStart(context, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                // The listener may fire on any thread. Both outcomes are delivered on the main
                // thread: directly when already there, otherwise posted.
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                Logger4.debug(null, getSdkName() + StringDecoder.decode("") + getAppId(AdSourceInfo.this) + StringDecoder.decode("") + isMainThread);

                Runnable onSuccess = new Runnable() {
                    @Override
                    public void run() {
                        // The SDK is marked ready before any callback runs.
                        markSdkReady();
                        notifyAndClearListeners(true, null, initCallback);
                    }
                };
                if (isMainThread) {
                    onSuccess.run();
                } else {
                    ThreadHelper.runOnMainThread(onSuccess);
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                final String reason = getSdkName() + StringDecoder.decode("") + getAppId(AdSourceInfo.this) + StringDecoder.decode("") + isMainThread;
                Logger4.error(null, reason);
                Runnable onFailed = new Runnable() {
                    @Override
                    public void run() {
                        notifyAndClearListeners(false, reason, initCallback);
                    }
                };
                if (isMainThread) {
                    onFailed.run();
                } else {
                    ThreadHelper.runOnMainThread(onFailed);
                }
            }
        });

    }

    /**
     * Reads the field through an explicit instance so the anonymous listener can reach it via
     * AdSourceInfo.this.
     */
    private String getAppId(AdSourceInfo anotherTemplate) {
        return anotherTemplate.appId;
    }

    /**
     * Logs and returns the current app id, which is null before the first startSdk.
     */
    public String describeState() {
        Logger4.debug(null, getSdkName() + StringDecoder.decode("") + appId);
        return appId;
    }

    private void notifyAndClearListeners(boolean ready, String reason, InitCallback initCallback) {
        if(AppManager.isLogEnabled()) {
            //仅为了初始化的时候，查看是否为主线程调用
            final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            Logger4.debug(null, getSdkName() + StringDecoder.decode("") + appId + StringDecoder.decode("") + isMainThread);
        }

        // The flag is cleared before callbacks run, so a later startSdk goes through the full
        // setup again.
        started.set(false);
        if (initCallback != null) {
            initCallback.onResult(ready, reason);
        }
        // Queued callbacks are called while the lock is held, then the set is emptied so none is
        // notified twice.
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (InitCallback callback : listeners) {
                    callback.onResult(ready, reason);
                }
                listeners.clear();
            }
        }
    }
    
}
