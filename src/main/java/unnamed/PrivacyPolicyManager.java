/*
 * Decides at startup whether the privacy dialog must be shown, records consent both in persistent
 * preferences and in memory, and handles revoking consent and policy updates. checkAndShowPrivacy
 * is the entry point. It checks AppAccessManager first, then the stored consent flag, then the
 * config and the SyncManager's current user id, requesting sync data first when no id exists. It
 * then either continues through NavCallback.onNext or opens the dialog. Accepting the dialog goes
 * through initStorage, so later calls skip the dialog, while revoking clears stored state and ends
 * the process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.talratra.guang.pack.activity.LogoutTipActivity;
import com.talratra.guang.pack.dialog.PrivacyPolicyDialog;
import com.talratra.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.talratra.guang.pack.dialog.RevokePrivacyPolicyDialog;

import org.json.JSONObject;

/**
 * PrivacyPolicyManager - 隐私政策管理类
 * 
 * 负责隐私政策弹窗的显示、同意状态的保存、撤销同意以及政策变更的检查。
 */
public class PrivacyPolicyManager {
    /**
     * Address sent with policy requests; it is loaded from storage in the constructor and replaced
     * by each policy response.
     */
    private String policyUrl;
    /**
     * Kept only in memory and false at each process start; updatePrivacyAgreed acts only on a
     * change from true to false.
     */
    private boolean privacyAgreed = false;
    private SyncManager userManager = SyncManager.getInstance();
    private PrefStore storage;
    /**
     * Mirrors the stored consent flag; once true, checkAndShowPrivacy and checkConsent skip every
     * other policy check.
     */
    private boolean initialized;
    private String deviceId;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully constructed instance.
     */
    private volatile static PrivacyPolicyManager instance;

    private PrivacyPolicyManager() {
        // Requires AppManager to already hold the Application, so the first getInstance call must
        // come after it is set.
        Application app = AppManager.getApplication();
        // 初始化存储
        storage = new PrefStore(app, StringDecoder.decode(""));
        
        // 读取是否已同意
        initialized = storage.getBoolean(StringDecoder.decode(""), false);
        
        // 读取保存的政策信息
        policyUrl = storage.getString(StringDecoder.decode(""));
        
    }

    /**
     * 标记已同意并持久化，之后不再弹出隐私弹窗
     */
    private void initStorage() {
        // The field and the stored flag are set together, so the current process and later
        // launches agree.
        initialized = true;
        storage.putBoolean(StringDecoder.decode(""), true);
    }
    
    /**
     * 显示隐私政策弹窗
     * 访问已允许时交给 AppAccessManager 处理，否则展示隐私政策内容，引导用户同意
     */
    private void showPrivacyDialog(Activity activity, NavCallback navCallback) {
        // onCanceled is empty, so on cancel navCallback receives no further call.
        AppAccessManager.getInstance().requestAccess(new AdCompletionListener() {
            @Override
            public void onCanceled() {
            }

            @Override
            public void onResult(boolean agreed) {
                if (agreed) {
                    AppAccessManager.getInstance().attach(activity, navCallback);
                } else {
                    PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                // State 0 is reported before the dialog appears; acceptance reports 1 and
                // rejection 2, and only acceptance calls onNext.
                navCallback.onStateChanged(0);
                    dialog.show(
                            // 接受回调
                            () -> {
                                dispatchInit(PrivacyPolicyManager.this);
                                // Passing false has an effect only if privacyAgreed was true
                                // before; from its initial false value nothing happens.
                                updatePrivacyAgreed(false, true);
                                navCallback.onStateChanged(1);
                                navCallback.onNext();
                            },
                            // 拒绝回调
                            () -> {
                                navCallback.onStateChanged(2);
                            }
                    );
                }
            }
        });
    }

    /**
     * 获取单例实例
     */
    public static PrivacyPolicyManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    public static void dispatchLogout(PrivacyPolicyManager manager, Activity activity) {
        manager.logout(activity);
    }

    public static void dispatchShowPrivacy(PrivacyPolicyManager manager, Activity activity, NavCallback navCallback) {
        manager.showPrivacyDialog(activity, navCallback);
    }

    public static void dispatchInit(PrivacyPolicyManager manager) {
        manager.initStorage();
    }

    /**
     * 处理政策响应
     */
    private void handlePolicyResponse(Activity activity, JSONObject data) {
        boolean changed = data.optBoolean(StringDecoder.decode(""), false);
        String newUrl = data.optString(StringDecoder.decode(""));
        String rawDeviceId = data.optString(StringDecoder.decode(""));
        // The field and the stored copy are both updated whether or not the changed flag is set.
        policyUrl = newUrl;
        if (changed) {
            PrivacyPolicyVChangeDialog.show(activity, rawDeviceId);
        }
        // 保存政策信息
        storage.putString(StringDecoder.decode(""), newUrl);
    }
    
    /**
     * 退出登录
     * 清除同意状态并退出应用
     */
    private void logout(Activity activity) {
        // Clearing the stored consent flag means the dialog is offered again on the next launch.
        storage.putBoolean(StringDecoder.decode(""), false);
        storage.putString(StringDecoder.decode(""), null);
        LogoutTipActivity.start(activity);
        AppAccessManager.getInstance().setLoginState(false, false, 0);
        AppAccessManager.getInstance().setNoticeShown(false);
        // All activities are finished first, then System.exit is handed to ThreadHelper with a 100
        // ms delay.
        ActivityUtils.finishAllActivities();
        ThreadHelper.runDelayed(() -> System.exit(0), 100L);
    }

    /**
     * 检查用户同意状态
     * @param callback 同意状态回调
     * @return 已同意时为 false，需要显示政策时为回调结果，否则为 true
     */
    public boolean checkConsent(ConsentResult callback) {
        // For example, with no consent yet, a config present, the user not in the denied list and
        // policy mode 0, the result is whatever callback.isConsentRequired returns; with policy
        // mode 1 it is true.
        if (initialized) {
            return false;
        }
        
        // 检查是否需要显示政策
        if (shouldShowPolicy()) {
            // 获取回调结果
            return callback.isConsentRequired();
        } else {
            return true;
        }
    }
    
    /**
     * 显示撤销同意对话框
     * 
     * @param activity 当前活跃的 Activity
     */
    public void showRevokeDialog(Activity activity) {
        // 显示撤销同意对话框
        RevokePrivacyPolicyDialog.show(activity, 
            // 取消撤销
            () -> {
            },
            // 确认撤销
            new Runnable() {
                @Override
                public void run() {
                    // 通知配置中的隐私监听
                    AdSdkConfig AdSdkConfig = AppManager.getConfig();
                    // The listener is notified before logout because logout ends the process.
                    if (AdSdkConfig != null && AdSdkConfig.getPrivacyListener() != null) {
                        AdSdkConfig.getPrivacyListener().onPrivacyRevoked();
                    }
                    
                    // 注销并退出应用
                    dispatchLogout(PrivacyPolicyManager.this, activity);
                }
            }
        );
    }
    
    /**
     * 获取状态码
     * @return 始终为 0
     */
    public int getStatusCode() {
        return 0;
    }
    
    /**
     * 检查是否已初始化
     * @return 是否已初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 判断是否需要显示政策
     */
    public boolean shouldShowPolicy() {
        AdSdkConfig AdSdkConfig = AppManager.getConfig();
        // Without a config, the policy is treated as required.
        if (AdSdkConfig == null) {
            return true;
        }
        
        // 检查是否在被拒绝的设备列表中
        String[] deniedDevices = AdSdkConfig.getDeniedDevices();
        // The current user id is compared against the denied list, and a match makes the policy
        // not required regardless of policy mode. The loop variable shadows the deviceId field.
        if (deniedDevices != null && !TextUtils.isEmpty(userManager.getCurrentUserId())) {
            for (String deviceId : deniedDevices) {
                if (userManager.getCurrentUserId().equals(deviceId)) {
                    return false;
                }
            }
        }
        
        // 政策模式为 0 时需要显示
        return AdSdkConfig.getPolicyMode() == 0;

    }

    /**
     * 检查并显示隐私政策
     */
    public void checkAndShowPrivacy(Activity activity, NavCallback navCallback) {
        // 检查访问是否已允许
        if (AppAccessManager.getInstance().isBlocked()) {
            // A blocked state takes priority over stored consent, and AppAccessManager takes over
            // the activity and callback.
            AppAccessManager.getInstance().attach(activity, navCallback);
            return;
        }
        
        // 检查是否已同意过
        if (initialized) {
            navCallback.onNext();
            return;
        }
        
        // 配置要求直接显示隐私弹窗
        if (AppManager.getConfig().shouldAlwaysShowPrivacy()) {
            showPrivacyDialog(activity, navCallback);
            ThreadUtil.delay(2000L);
            return;
        }
        
        // 检查是否已有同步数据

        if (!TextUtils.isEmpty(userManager.getCurrentUserId())) {
            // 检查是否需要显示政策
            if (shouldShowPolicy()) {
                // When the policy applies and the sync manager reports that no consent is needed,
                // consent is recorded silently and navigation continues.
                if (!userManager.needsConsent()) {
                    initStorage();
                    navCallback.onNext();
                } else {
                    showPrivacyDialog(activity, navCallback);
                }
            } else {
                // When the policy does not apply, the dialog is still shown; only the path where
                // it applies and no consent is needed skips it.
                showPrivacyDialog(activity, navCallback);
            }
        } else {
            // 同步数据后再判断
            userManager.requestSyncData(new ConsentCallback() {
                @Override
                public void onResult(ConsentResult rawSpmRefMap) {
                    // Makes the same decision as the branch above once sync data arrives, using
                    // the returned result's isConsentRequired instead of needsConsent.
                    if (shouldShowPolicy()) {
                        if (rawSpmRefMap.isConsentRequired()) {
                            dispatchShowPrivacy(PrivacyPolicyManager.this, activity, navCallback);
                        } else {
                            dispatchInit(PrivacyPolicyManager.this);
                            navCallback.onNext();
                        }
                    } else {
                        dispatchShowPrivacy(PrivacyPolicyManager.this, activity, navCallback);
                    }
                }
            });
        }
    }

    /**
     * 更新隐私权限允许状态
     * 从允许变为不允许时通知统计模块，并按需启动同步
     * 
     * @param privacyAllowed 隐私权限是否允许
     * @param expandedDimension 是否同时启动同步
     */
    public void updatePrivacyAgreed(boolean privacyAllowed, boolean expandedDimension) {
        boolean previousValue = privacyAgreed;
        privacyAgreed = privacyAllowed;
        // Only a change from true to false acts. For example, true then false notifies both
        // reporters and may start a sync, while false then false, or any change to true, does
        // nothing.
        if (previousValue && !privacyAllowed) {
            BufferedEventReporter classInterceptor = BufferedEventReporter.getInstance();
            classInterceptor.init(privacyAllowed);
            StatEventReporter 生命周期统计 = StatEventReporter.getInstance(AppManager.getApplication());
            生命周期统计.flushEvents(privacyAllowed);
            // Sync starts only when the caller asks for it and SyncManager is not already synced.
            if (expandedDimension && !SyncManager.getInstance().isSynced()) {
                SyncManager.getInstance().execute();
            }
        }
    }
    


    /**
     * 获取设备 ID，为空时生成并保存
     */
    public String getDeviceId() {
        // Reads storage on every call instead of reusing the field, so a stored value always wins;
        // only an empty result causes a new id to be generated and persisted.
        if (TextUtils.isEmpty(deviceId = storage.getString(StringDecoder.decode("")))) {
            deviceId = IdGenerator.generateUniqueId();
            storage.putString(StringDecoder.decode(""), deviceId);
        }
        return deviceId;
    }

    /**
     * 请求隐私政策更新信息
     */
    public void fetchPolicy(Activity activity) {
        EventTracker.track(1);
        // Sends the policyUrl currently held; errors are ignored, leaving both the field and the
        // stored address unchanged.
        RxRequest.getInstance()
                .requestPolicy(policyUrl,
                        response -> handlePolicyResponse(activity, response),
                        error -> {
                            // 忽略错误
                        }
                );
    }

    /**
     * 获取权限允许标志
     * @return 是否已同意权限
     */
    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }
}
