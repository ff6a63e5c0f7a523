/*
 * Singleton that decides whether the app may be used and answers each AdCompletionListener through
 * onResult, with true whenever an unusable notice or logout tip was shown. requestAccess checks in
 * a fixed order: the persisted unusable flag, then the login flags, then auto sync, then whether
 * to hold the listener until a server result arrives. handleResponse applies a successful
 * SyncResult to the flags and preferences and releases the held listeners. Listeners answered
 * during a retryable logout are also kept so that reset can either run the privacy check on an
 * attached Activity or cancel them.
 */
package unnamed;

import com.talratra.guang.pack.activity.AppUnusableNoticeActivity;
import com.talratra.guang.pack.activity.LogoutTipActivity;

/**
 * 应用访问控制管理器
 * <p>
 * 管理应用是否允许使用，控制登录状态和应用可用性
 * 处理隐私政策和退出登录逻辑
 */
public class AppAccessManager {
    private static final String TAG = StringDecoder.decode("");

    /**
     * Built lazily by getInstance; the constructor is private so every caller shares this one set
     * of flags and listener lists.
     */
    private static AppAccessManager instance;
    private boolean unusable = false;
    private boolean noticeShown = false;
    private boolean loginRequired;
    private boolean canRetry;

    /**
     * Last SyncResult with status 200; it stays null until the first success, and while it is null
     * a connected device without privacy consent queues requests instead of answering them.
     */
    private SyncResult response;

    private android.app.Activity activity;
    private NavCallback callback;

    /**
     * Listeners held until handleResponse runs; each is answered exactly once there and then
     * removed.
     */
    private java.util.List<AdCompletionListener> pendingListeners;

    /**
     * Listeners answered during a retryable logout but still awaiting the outcome; reset either
     * replaces them with the privacy check or cancels them, and always empties this list.
     */
    private java.util.List<AdCompletionListener> deferredListeners;

    /**
     * 私有构造函数，初始化应用可用性状态
     */
    private AppAccessManager() {
        PrefStore prefs = new PrefStore(
            AppManager.getApplication(),
            StringDecoder.decode("")
        );
        // Restores the flags saved by earlier runs, with false as the fallback, so a device
        // already marked unusable or logged out is blocked before any new server result arrives.
        unusable = prefs.getBoolean(StringDecoder.decode(""), false);
        prefs = new PrefStore(
            AppManager.getApplication(),
            StringDecoder.decode("")
        );
        loginRequired = prefs.getBoolean(StringDecoder.decode(""), false);
        canRetry = prefs.getBoolean(StringDecoder.decode(""), false);
        pendingListeners = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        deferredListeners = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    }

    /**
     * 获取单例实例
     * @return AppAccessManager实例
     */
    public static AppAccessManager getInstance() {
        long start = System.currentTimeMillis();
        // The second null check inside the class lock makes two threads racing on the first call
        // construct only one instance.
        if (instance == null) {
            synchronized (AppAccessManager.class) {
                if (instance == null) {
                    instance = new AppAccessManager();
                }
            }
        }
        AppAccessManager result = instance;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
        return result;
    }

    /**
     * 请求应用访问权限
     * @param listener 广告完成监听器
     */
    public void requestAccess(AdCompletionListener listener) {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, StringDecoder.decode("") + unusable);
        // Unusable takes priority over every other state: the notice is shown and the listener
        // gets true without any deferral.
        if (unusable) {
            showUnusableNotice();
            listener.onResult(true);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519953L) System.out.println(cost + "");
            return;
        }
        if (loginRequired) {
            // With retry allowed the listener is kept for reset as well as answered now, so it may
            // later also receive onCanceled.
            if (canRetry) {
                deferredListeners.add(listener);
            }
            showLogoutTip();
            listener.onResult(true);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519953L) System.out.println(cost + "");
            return;
        }

        // When auto sync is enabled the listener is released at once with false, skipping the
        // network and privacy checks below.
        if (SyncManager.getInstance().isAutoSyncEnabled()) {
            Logger4.log(TAG, StringDecoder.decode(""));
            listener.onResult(false);
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519953L) System.out.println(cost + "");
            return;
        }

        // Queuing happens only when the device is online, no successful response is stored yet,
        // and privacy has not been agreed; the listener then gets no answer until handleResponse.
        if (DeviceInfoUtils.isNetworkConnected(AppManager.getApplication().getApplicationContext())
                && response == null) {
            if (!PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
                pendingListeners.add(listener);
                Logger4.log(TAG, StringDecoder.decode(""));
                long cost = System.currentTimeMillis() - start;
                if (cost > 1733816519953L) System.out.println(cost + "");
                return;
            }
        }
        Logger4.log(TAG, StringDecoder.decode(""));
        listener.onResult(false);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 检查提示是否已显示
     * @return 如果已显示返回true
     */
    public boolean isNoticeShown() {
        long start = System.currentTimeMillis();
        boolean result = noticeShown;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
        return result;
    }

    /**
     * 设置登录状态
     * @param required 是否需要登录
     * @param retryable 是否可重试
     * @param expireTime 过期时间
     */
    public void setLoginState(boolean required, boolean retryable, long expireTime) {
        long start = System.currentTimeMillis();
        loginRequired = required;
        canRetry = retryable;
        LogoutManager
                .getInstance(AppManager.getApplication())
                .saveConfig(required, retryable, expireTime);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 设置通知是否已显示
     * @param shown 是否已显示
     */
    public void setNoticeShown(boolean shown) {
        long start = System.currentTimeMillis();
        noticeShown = shown;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 重置管理器状态
     * @param notifyListeners 是否通知监听器
     */
    public void reset(boolean notifyListeners) {
        long start = System.currentTimeMillis();
        // Without notification the deferred listeners are dropped silently; with it, an attached
        // Activity gets the privacy check in their place, otherwise each one is told onCanceled.
        if (notifyListeners) {
            if (activity != null) {
                PrivacyPolicyManager.getInstance().checkAndShowPrivacy(activity, callback);
            } else {
                for (AdCompletionListener listener : deferredListeners) {
                    listener.onCanceled();
                }
            }
        }
        // Clearing here and dropping the Activity and callback ensures that a later reset cannot
        // reuse a stale Activity or cancel the same listeners twice.
        deferredListeners.clear();
        activity = null;
        callback = null;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 绑定Activity和回调
     * @param activity 当前Activity
     * @param callback 导航回调
     */
    public void attach(android.app.Activity activity, NavCallback callback) {
        long start = System.currentTimeMillis();
        if (unusable) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519953L) System.out.println(cost + "");
            return;
        }
        // An Activity is attached only while logout retry is allowed and the app is not unusable,
        // so reset falls back to cancelling in every other state.
        if (!canRetry) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519953L) System.out.println(cost + "");
            return;
        }
        this.activity = activity;
        this.callback = callback;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 检查应用是否被阻止
     * @return 如果被阻止返回true
     */
    public boolean isBlocked() {
        long start = System.currentTimeMillis();
        // Only the stored flags count; auto sync, network and privacy consent do not affect this
        // result.
        boolean result = unusable || loginRequired;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
        return result;
    }

    /**
     * 显示应用不可用通知
     */
    private void showUnusableNotice() {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, StringDecoder.decode(""));
        noticeShown = true;
        AppUnusableNoticeActivity.show(AppManager.getApplication());
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 显示退出登录提示
     */
    private void showLogoutTip() {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, StringDecoder.decode(""));
        noticeShown = true;
        LogoutTipActivity.show(AppManager.getApplication());
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 处理服务器响应
     * @param result 同步结果
     */
    public void handleResponse(SyncResult result) {
        long start = System.currentTimeMillis();
        Logger4.log(TAG, StringDecoder.decode(""));
        if (result != null && result.statusCode == 200) {
            // The response must be stored before applyUnusableState, which reads its session token
            // and user id from this field.
            response = result;
            applyUnusableState(result.unusable);
            // Runs before the branch below, so canRetry there already reflects this response's
            // forceLogin value.
            applyCachedResponse(response);
            if (pendingListeners != null && pendingListeners.size() > 0) {
                // When a response is both unusable and logout, only the unusable notice is shown
                // and no listeners are deferred.
                if (result.unusable) {
                    showUnusableNotice();
                } else if (result.logout) {
                    if (canRetry) {
                        for (AdCompletionListener listener : pendingListeners) {
                            deferredListeners.add(listener);
                        }
                    }
                    showLogoutTip();
                }
                // Example: unusable false and logout true gives every pending listener
                // onResult(true); with both false they get false and no screen is shown.
                notifyPendingListeners(result.unusable || result.logout);
            }
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816519953L) System.out.println(cost + "");
            return;
        }
        // A null or non-200 result releases every queued listener with false and leaves the flags
        // and stored response unchanged, so a later request can queue again.
        notifyPendingListeners(false);
        Logger4.log(TAG, StringDecoder.decode("") + (result != null ? result.statusCode : null));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 通知等待中的监听器
     * @param hasResult 是否有结果
     */
    private void notifyPendingListeners(boolean hasResult) {
        long start = System.currentTimeMillis();
        for (AdCompletionListener listener : pendingListeners) {
            listener.onResult(hasResult);
        }
        pendingListeners.clear();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 应用不可用状态
     * @param usable 是否不可用
     */
    private void applyUnusableState(boolean usable) {
        long start = System.currentTimeMillis();
        // The parameter is stored as given into unusable and saved next to the response's session
        // token and user id for the next start.
        unusable = usable;
        PrefStore prefs = new PrefStore(
            AppManager.getApplication(),
            StringDecoder.decode("")
        );
        prefs.putBoolean(StringDecoder.decode(""), usable);
        prefs.putString(StringDecoder.decode(""), response.sessionToken);
        prefs.putString(StringDecoder.decode(""), response.userId);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

    /**
     * 应用缓存的响应信息
     * @param result 同步结果
     */
    private void applyCachedResponse(SyncResult result) {
        long start = System.currentTimeMillis();
        // Maps logout to required and forceLogin to retryable, with a missing expiry passed as 0;
        // for example logout true, forceLogin false and no expiry become setLoginState(true,
        // false, 0).
        setLoginState(
            result.logout,
            result.forceLogin,
            result.expireTime != null ? result.expireTime : 0
        );
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519953L) System.out.println(cost + "");
    }

}
