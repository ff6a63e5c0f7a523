package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.talratra.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.talratra.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.base.log.LogConfigE;
import com.talratra.guang.base.services.function.FunctionInnerBuy;
import com.talratra.guang.convert.Convert;
import com.talratra.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager {

    private static final int STATE_INIT = 1;

    private static final int STATE_RUNNING = 2;


    @Nullable
    public static FunctionInnerBuy getInnerBuyService() {
        FunctionInnerBuy result = null;
        if (initialized) {
            FunctionInnerBuy service = ServiceLocator.getService(FunctionInnerBuy.class);
            if (service != null) {
                result = service;
            }
        }
        return result;
    }

    @Deprecated
    public static void launchLogin(Activity activity) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        LogoutManager.getInstance(activity).checkLogout(activity);
    }

    public interface Callback2 {
        void onDone();
    }

    private static void fetchUserInfo() {

        if (PrivacyPolicyManager.getInstance().isPrivacyAgreed()) {
            return;
        }

        ServiceLocator.getService(UserService.class).loadUserInfo(new Callbacks.Listener2() {
            public void handleUserInfo(UserInfo data) {
                Logger4.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
                Logger4.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
                if (getLoginInfo() != null) {
                    getLoginInfo().onUserInfo(data);
                }
            }

            @Override
            public void onSuccess(Object data) {
                handleUserInfo((UserInfo) data);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                Logger4.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                if (getLoginInfo() != null) {
                    getLoginInfo().onUserInfo(null);
                }
            }
        });
    }


    private static AdSdkConfig appConfig;


    private static LoginInfo loginInfo;

    private static TokenInfo tokenInfo;

    private static SessionStore sessionStore = new SessionStore();


    private AppManager() {
    }

    private static boolean initialized;

    private static String channelId;

    private static boolean pendingInit;


    private static String deviceToken;


    private static Application application;

    private static boolean debugEnabled;

    private static String pendingData = null;

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static SessionStore storeSessionValue(String v) {
        sessionStore.setRegion(v);
        return sessionStore;
    }

    public static String getUserToken() {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null) {
            return null;
        }
        return service.getToken();
    }

    public static void reportEvent(JSONObject json) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        BufferedEventReporter.getInstance().recordEventData(json);
    }

    private static void flushPendingData() {

        if (!TextUtils.isEmpty(pendingData)) {
            updateDeviceToken(pendingData);
            pendingData = null;
        }
    }

    public static void setPolicy(int readTimeout) {
        SyncManager.getInstance().onNetworkStateChange(readTimeout);
    }

    public static TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public static void refreshConfig() {
        checkInitialized();
        appConfig.getRefresher().refresh();
    }

    public static void initSdk(Application app, boolean v) {
        initWithFlags(app, v, true);
    }

    public static int getConfigType() {
        checkInitialized();
        return appConfig.getDefaultSourceIndex();
    }

    public static boolean isLogEnabled() {
        if (appConfig == null) {
            return false;
        }
        return appConfig.isLoggingEnabled();
    }

    public static void checkAndStart() {
        if (appConfig.isPrecacheEnabled()) {
            PermissionManager.getInstance().checkSdkFlow(application);
            return;
        }

        final String message = StringDecoder.decode("");
        throw new IllegalStateException(message);
    }

    public static String resetPolicy() {
        return StringDecoder.decode("");
    }

    public static void stopTracking() {
        SyncManager.getInstance().resetPolicyState();
    }

    public static String buildRequestJson(Context context) {
        JSONObject json = AppInfoUtils.buildDeviceInfo(context);
        try {
            long ts = System.currentTimeMillis();
            json.put(StringDecoder.decode(""), ts);
            String sig = Convert.encodeJson(json);
            json.put(StringDecoder.decode(""), sig);
            SignatureUtil.sign(json);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }


    @MainThread
    public static void initCore(final Application app, final AdSdkConfig config) {

        application = app;

        if (!isProcessNameValid(app)) {
            return;
        }


        appConfig = config;
        Logger4.setEnabled(config.isLoggingEnabled());


        SdkInitializer.init(app, config.getAdAppId());
        SyncManager.getInstance().loadCachedState();
        if (!StartupFlags.INSTANCE.isPrecheckEnabled()) {
            DeviceInfoUtils.prefetchUserAgent(application);
        }
        if (!initialized) {
            pendingInit = true;
            initLibraries();
        }
        SdkDiagnosticLog.reportCheck(PrivacyPolicyManager.getInstance().isPrivacyAgreed());

        if (isSamePackage(application)) {

            if (config.isAutoStart() &&
                    !StartupFlags.INSTANCE.isLocalMode()) {
                runDelayedTask();
            }
            fetchUserInfo();
        }
    }


    public static boolean hasTokenInfo() {
        return tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getToken());
    }

    public static void openPage(Activity activity) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        PageNavigator.openPage(activity);
    }

    public static void logEvent(JSONObject json) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        BufferedEventReporter.getInstance().mergeIntoStore(json);
    }

    public static String getAppChannel() {
        if (appConfig != null) {
            return appConfig.getAppChannel();
        }
        return "";
    }

    @MainThread
    public static void initWithConfig(Application app, AdSdkConfig config) {

        initSdk(app, false);
        if (initialized) {
            return;
        }

        if (config.isLoggingEnabled()) {
            String displayName = config.getTokenValue();
            if (!TextUtils.isEmpty(displayName)) {
                // Fails fast in debug builds when the value is not numeric.
                Integer.parseInt(displayName);
            }
        }
        Utils.init(app);
        application = app;
        Logger4.setEnabled(config.isLoggingEnabled());
        appConfig = config;


        SdkInitializer.init(app, config.getAdAppId());
        FirstRunFlag.check();
        SystemClock.currentThreadTimeMillis();
        if (!isProcessNameValid(app)) {
            return;
        }
        enableReflectiveAccess();

        openSdkPage(app, config);


        SyncManager.getInstance().loadCachedState();

        DeviceInfoUtils.prefetchUserAgent(application);
        if (!pendingInit) {
            initLibraries();
        }
        DeviceIdManager.getInstance().initialize(application, config);


        SdkDiagnosticLog.reportSessionInfo(config);
        ConfigCache.init();
        ConfigManager.getInstance().reload();
        ConfigManager.getInstance().reload();
        ConfigManager.getInstance().reload();
        FileDownloader.setup(application);

        AdPlatformManager.init(config);
        initialized = true;
        pendingInit = false;

        if (isSamePackage(application)) {
            StatEventReporter.getInstance(app).reportDefault();
            ProcessLifecycleObserver.startObserving();
            startBackgroundTasks(app);
        }

        if (config.getLoaderIndex() >= 0) {
            PositionConfigProvider.getInstance().setLoaderIndex(config.getLoaderIndex());
        }
        flushPendingData();


        AppCacheManager.getInstance().pruneIfOnline();

        if (isLogEnabled()) {
            PageNavigator.init(app);
            ProcessChecker.check(app);
        }
    }

    public static String signBody(@NonNull final String body) {
        return Convert.signRequestBody(body);
    }

    private static void initLibraries() {
        Utils.init(application);
        MMKV.initialize(application);
        if (isLogEnabled()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ServiceLocator.init(application);
        LogConfigE[] logConfigs = appConfig.getLogConfigs();
        if (logConfigs == null) {
            logConfigs = PageNavigator.getLogConfigs();
            LogConfigManager.getInstance().setConfigs(logConfigs);
        } else {
            LogConfigManager.getInstance().setConfigs(logConfigs);
        }


        boolean normalMode = isSamePackage(application);
        if (normalMode) {
            ActivityTracker tracker = new ActivityTracker(appConfig);
            application.registerActivityLifecycleCallbacks(tracker);
            application.registerActivityLifecycleCallbacks(AdShowSessionTracker.getInstance());
            AdConfigManager.getInstance().init(application);
        }

        StatEventReporter.getInstance(application).flushEvents(false);
        if (normalMode && appConfig != null && appConfig.isSplashEnabled()) {
            application.registerActivityLifecycleCallbacks(new LifecycleCallback());
            DeviceInfoReporter.reportBaseInfo();
            DeviceInfoReporter.reportDeviceInfo();
        }

        if (appConfig != null) {
            LogFlags.debug = appConfig.isLoggingEnabled();
        }
        TrackerInitializer.init(application);
        new AdCacheRegistrar().register2();
        ConfigManager.getInstance().reload();
        ConfigCache.saveStatus();
        ProcessCleaner.init(appConfig.getPlacementKey());
    }

    public static void flushAdCache() {
        SyncStateManager.getInstance().bumpSequence();
    }

    public static void setUserKey(String key) {
        PermissionManager.getInstance().saveTimestamp(key);
    }

    public static void postEvent(String eventType, String key) {
        EventMessage msg = new EventMessage(0, new EventPayload(eventType, key));
        EventBus.getDefault().post(msg);
    }

    @Deprecated
    public static void showLogoutTip(Activity activity) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        LogoutManager.getInstance(activity).checkAndNotify(logout -> {
            if (logout) {
                LogoutTipActivity.start(activity);
            }
        });
    }

    public static boolean isAgreed() {
        return PrivacyPolicyManager.getInstance().isPrivacyAgreed();
    }

    public static void updateUserId(final String token) {
        StatEventReporter.getInstance(application).reportWithPendingToken(token);
    }

    public static long getRemainTime() {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null) {
            return 0;
        }
        return service.getTimestamp();
    }

    public static void notifyActivity(Activity activity) {
        PrivacyPolicyManager.getInstance().showRevokeDialog(activity);
    }

    public static void setTokenInfo(String key, long value) {
        tokenInfo = new TokenInfo(key, value);
    }

    public static boolean isProcessAllowed(String url) {
        return ProcessChecker.isAllowed(application, url);
    }

    public static void logEventObject(String topic, JSONObject payload) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        BufferedEventReporter.getInstance().recordEvent(topic, payload);
    }


    public static void setAppConfig(AdSdkConfig config) {
        appConfig = config;
    }

    public static void openUrl(Context context, String url) {
        WebLauncher.openUrl(context, url);
    }

    public static void clearUser() {
        StatEventReporter.getInstance(application).reportEmpty();
    }

    private static boolean isProcessNameValid(Application app) {
        boolean allowed = true;
        try {
            String processName = getProcessName();
            if (processName != null) {
                processName = processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
                String skipProcess = StringDecoder.decode("");
                if (skipProcess.contains(processName)) {
                    allowed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allowed;
    }

    public static boolean isNormalMode() {
        int mode = getAccountType();
        return mode != 1;
    }

    public static Activity getTopActivity() {
        return ActivityTracker.getCurrentActivity();
    }

    public static void requestWithCallback(String key, String value, UserService.LaunchTarget callback) {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null) {
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""), StringDecoder.decode(""), new JSONObject());
            }
            return;
        }
        service.requestUser(key, value, callback);
    }

    public static void showDialog(Activity activity, boolean activate, CropResultListener callback) {
        DialogManager dialogManager = ServiceLocator.getService(DialogManager.class);
        dialogManager.login(activity, activate, callback);
    }

    public static SessionStore putSessionKey(String code) {
        sessionStore.setCode(code);
        return sessionStore;
    }

    public static int getMustangUserCount() {
        UserService userService2 = ServiceLocator.getService(UserService.class);
        if (userService2 != null) {
            UserInfo userInfo = userService2.getUserInfo();
            if (userInfo != null) {
                return userInfo.getMustangUserNum();
            }
        }
        return 0;
    }

    public static String getServerUrl() {
        if (appConfig != null) {
            return appConfig.getHostName();
        }
        return "";
    }

    public static void addUserListener(UserInfoListener userInfoListener) {
        UserService service = ServiceLocator.getService(UserService.class);
        service.handleEvent(userInfoListener);
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static JSONObject buildDeviceInfo() {
        JSONObject result = new JSONObject();

        try {
            String userAgent = DeviceInfoUtils.resolveUserAgent(application);

            result.put(StringDecoder.decode(""), appConfig.getAppChannel());
            result.put(StringDecoder.decode(""), StringDecoder.decode(""));


            try {
                String encryptedUa = TextUtils.isEmpty(userAgent) ? "" : CryptoHelper.encrypt(userAgent);
                result.put(StringDecoder.decode(""), encryptedUa);

                String obfuscatedUa = TextUtils.isEmpty(userAgent)
                        ? "" : Convert.encodeText(userAgent);
                result.put(StringDecoder.decode(""), obfuscatedUa);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static AdStatus getAdStatus() {
        return AdStatus.getInstance();
    }

    public static void reportEventFull(JSONObject json) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        BufferedEventReporter.getInstance().postEvent(json, null, null);
    }

    public static void dispatchActivity(final Activity activity) {
        checkInitialized();
        List<AdRequest> adRequestList = AdPlatformManager.getInstance().getAdRequests();
        for (int i = 0; i < adRequestList.size(); i++) {
            AdRequest adRequest = adRequestList.get(i);
            adRequest.onActivityReady(activity);
        }
    }

    public static BigDecimal getBalance() {
        return AdRevenueTracker.getInstance().getLastArpu();
    }

    public static boolean isSamePackage(final Context context) {
        final String processName = getProcessName();
        final String pkgName = context.getPackageName();
        return TextUtils.equals(processName, pkgName);
    }

    public static SessionStore putSessionTag(final String tag) {
        sessionStore.setTag(tag);
        return sessionStore;
    }

    public static int getVersionCode() {
        return 30903;
    }

    public static boolean isRestricted() {
        return SyncManager.getInstance().isSyncEnabled();
    }

    public static String getProcessName() {
        return getChannelId(application);
    }

    public static Application getApplication() {
        if (application == null) {
            return Utils.getApp();
        }
        return application;
    }

    public static void reportErrorCode(final int code, final String msg) {
        SyncManager manager;

        switch (code) {
            case 5:
            case 6:
            case 7:
            case 10:
            case 10029:
            case 10030:
                return;
            default:
                manager = SyncManager.getInstance();
                manager.reportUserAction(code, msg);
        }

    }

    public static void queryWithCallback(String key, UserService.LaunchTarget callback) {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null) {
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""), StringDecoder.decode(""), new JSONObject());
            }
            return;
        }
        service.queryUser(key, callback);
    }

    public static boolean isPendingInit() {
        return pendingInit;
    }

    public static void recordEvent(String tag, String category, String action, String label) {
        AdSessionEventReporter.reportFourValues(tag, category, action, label);
    }

    public static void saveUserValue(final String key, final long value) {
        StatEventReporter.getInstance(application).reportTimed(key, value);
    }

    public static void setNotifyEnabled(boolean v) {
        if (!isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        PreloadManager.getInstance().setQueueLimit(v);
    }

    public static void startTracking() {

        if (!isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        PreloadManager.getInstance().startPreload();
    }

    public static void addAdCacheListener(@NonNull AdCacheListener lc) {
        AdCacheMonitor.addListener(lc);
    }

    public static String getUserId() {
        UserService userService2 = ServiceLocator.getService(UserService.class);
        if (userService2 != null) {
            UserInfo userInfo = userService2.getUserInfo();
            if (userInfo != null) {
                return userInfo.getUserId();
            }
        }
        return null;
    }

    public static void startPage(Activity activity) {
        PrivacyPolicyManager.getInstance().fetchPolicy(activity);
    }

    public static boolean isUserVerified() {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null) {
            return false;
        }
        return service.isLoggedIn();
    }

    public static long getSavedLong(String key) {
        return PermissionManager.getInstance().readTimestamp(key);
    }

    @Deprecated
    public static boolean isLoginRequired() {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return false;
        }
        return LogoutManager.getInstance(application).isEnabled();
    }

    public static boolean isInitDone() {
        return initialized;
    }

    public static void showDialogDefault(Activity activity, CropResultListener callback) {
        final boolean defaultFlag = true;
        DialogManager dialogManager = ServiceLocator.getService(DialogManager.class);
        dialogManager.login(activity, defaultFlag, callback);
    }

    private static void enableReflectiveAccess() {
        // Only done on API 28 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class.forName(StringDecoder.decode(""))
                    .getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(""));
            Method declaredMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = targetClass.getDeclaredField(StringDecoder.decode(""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AdSdkConfig getConfig() {
        return appConfig;
    }

    public static Context getContext() {
        return getApplication();
    }

    public static boolean isDebug() {
        return isLogEnabled();
    }

    public static AdSdkConfig getAppConfig() {
        return appConfig;
    }

    public static void setAdEnabled(boolean enabled) {
        AdSdkConfig config = appConfig;
        if (config == null) {
            return;
        }
        AdPlatformManager.init(config);
        config.setEnabled(enabled);
    }

    public static String getDefaultChannel() {
        if (appConfig != null && !appConfig.isStartupEnabled()) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public static void runDelayedTask() {
        if (!appConfig.isAutoStart()) {
            final String msg = StringDecoder.decode("");
            throw new IllegalStateException(msg);
        }
        TaskScheduler.getInstance(application).schedule(application, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void setLoginInfo(LoginInfo result) {
        loginInfo = result;
        ServiceLocator.getService(AccountStore.class).saveUser(result);
    }

    public static void registerListener(int code, SyncResultCallback callback) {
        SyncManager.getInstance().fetchResult(code, callback);
    }

    public static String getDeviceId() {
        return resolveDeviceId(application);
    }

    public static void openSdkPage(final Context ctx, final AdSdkConfig paramStr) {
        String sourceKey = "";
        if (paramStr != null) {
            sourceKey = paramStr.getSourceKey();
        }
        final String key = sourceKey;
        if (TextUtils.isEmpty(key)) {
            final String tag = StringDecoder.decode("");
            Logger4.logWarn(null, tag);
            return;
        }
        ThreadHelper.execute(() -> {
            Logger4.logInfo(null, StringDecoder.decode("") + key);
            PayRequest request = new PayRequest(key, resolveDeviceId(ctx));
            request.setMode(0);
            request.setCancelable(false);
            request.setAutoClose(false);
            request.setDebug(isLogEnabled());
            PayHelper.setLoading(true);
            request.setShowResult(true);
            PaymentClient.getInstance().pay(ctx, PayHelper.getPayInfo());
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                PayHelper.startPayment(ctx, request);
            } else {
                PayHelper.startPaymentInActivity(ctx, request, topActivity);
            }
            Logger4.logInfo(null, StringDecoder.decode(""));
        });
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static String getSdkVersion() {
        return appConfig.getVersionName();
    }

    public static String getAliUserId2() {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null || service.getUserInfo() == null) {
            return null;
        }
        return service.getUserInfo().getAliUserId();
    }

    private static void checkInitialized() {
        if (!initialized) {
            final String message = StringDecoder.decode("");
            throw new RuntimeException(message);
        }
    }

    public static void setPlacementCallback(final String key, final ActionCallback callback) {
        SyncManager.getInstance().fetchConfig(key, callback);
    }

    public static void refreshUserIfMissing() {
        UserService service = ServiceLocator.getService(UserService.class);
        if (service == null) {
            return;
        }
        if (service.getUserInfo() != null) {
            return;
        }
        fetchUserInfo();
    }

    public static void loadAdCache(int type, AdLoadCallback callback) {
        AdCacheMonitor.preload(type, callback);
    }

    public static void showAgreement(Activity activity, NavCallback callback) {
        PrivacyPolicyManager.getInstance().checkAndShowPrivacy(activity, callback);
    }

    public static int getAccountType() {
        return appConfig == null ? 1 : appConfig.getPriority();
    }

    public static String getSecretKey() {
        checkInitialized();
        return appConfig.getCachedValue();
    }

    public static void openPayPage(Activity activity) {
        if (!isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        try {

            JSONObject url = new JSONObject();
            url.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            JSONObject option = new JSONObject();
            option.put(StringDecoder.decode(""),
                    DeviceInfoUtils.getLocaleCode(getApplication())
                            + StringDecoder.decode("")
                            + PackageUtils.getAppName(getApplication()));
            option.put(StringDecoder.decode(""), true);
            url.put(StringDecoder.decode(""), option);

            WebLauncher.openUrl(activity, url.toString());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void sendCallback(final String event, StatusCallback callback) {
        AdPlatformManager.getInstance().loadAd(event, callback);
    }

    public static void initWithFlags(final Application app, final boolean isDebug,
                                     final boolean scrollEnabled) {
        application = app;

        PrivacyPolicyManager.getInstance().updatePrivacyAgreed(isDebug, scrollEnabled);
    }

    public static void setDeviceToken(String deviceToken) {
        AppManager.deviceToken = deviceToken;
    }

    public static SessionStore getSessionStore() {
        return sessionStore;
    }

    public static boolean isFeatureEnabled() {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return false;
        }
        return !AppAccessManager.getInstance().isBlocked();
    }

    @Nullable
    public static AdService getAdService() {
        AdService result = null;

        if (initialized) {
            AdServiceProvider service = ServiceLocator.getService(AdServiceProvider.class);
            if (service != null) {
                result = service;
            }
        }
        return result;
    }

    public static String getChannelId(Context context) {
        if (TextUtils.isEmpty(channelId)) {
            channelId = PackageUtils.getCurrentProcessName(context);
        }
        return channelId;
    }

    public static void startFeature(final Activity activity, final AdCompletionListener listener) {
        if (!isPendingInit() && !isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
        }
        FeatureGate.setFlag(0);
        AppAccessManager.getInstance().requestAccess(listener);
    }


    private static void startBackgroundTasks(final Application app) {
        ThreadHelper.execute(() -> {

            if (appConfig != null && appConfig.isAutoStart()) {
                runDelayedTask();
            }

            if (appConfig != null && appConfig.isPrecacheEnabled()) {
                checkAndStart();
            }

            if (appConfig != null) {
                fetchUserInfo();
            }

            PackageHelper.refreshNetwork();
            Log.i(StringDecoder.decode(""),
                    StringDecoder.decode("") +
                            getDeviceId() + StringDecoder.decode("") +
                            getSessionId(app));
        });
    }

    public static void updateDeviceToken(String data) {
        if (!initialized) {
            pendingData = data;
            return;
        }

        checkInitialized();
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (appConfig != null) {
            appConfig.setDeviceToken(data);
        }
        DeviceTokenStore.getInstance(application).setToken(data);
    }

    public static void stopPolling() {
        if (!isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        PreloadManager.getInstance().stopPreload();
    }

    public static String resolveDeviceId(Context context) {
        String result = null;
        if (appConfig != null) {
            result = appConfig.getTokenValue();
        }
        if (context != null) {
            if (isLogEnabled()) {
                String didForTest = PageNavigator.getCustomDeviceId();
                if (didForTest != null) {
                    result = didForTest;
                }
            }
            if (TextUtils.isEmpty(result)) {
                result = AppInfoUtils.getDeviceId(context);
            }
        }

        if (TextUtils.isEmpty(result)) {
            result = StringDecoder.decode("");
        }
        return result;
    }

    public static void showUserCenter(Context context) {
        if (!isInitDone()) {
            Logger4.logWarn(null, StringDecoder.decode(""));
            return;
        }
        LogoutManager.getInstance(context).fetchConfig(null, null);
    }

    public static boolean checkAuthority(ConsentResult result) {
        return PrivacyPolicyManager.getInstance().checkConsent(result);
    }

    public static void addAdCacheObserver(@Nullable LifecycleOwner owner, @NonNull AdCacheListener cb) {
        AdCacheMonitor.observe(owner, cb);
    }

    public static String transformString(final String input) {
        return StringTransformer.transform(input);
    }

    @Deprecated
    public static void clearCache() {
        final int failCode = 6;
        SyncManager.getInstance().incrementFailureCount(failCode);
    }

    public static String getSessionId(Context context) {
        String result = getSessionStore().getRegion();
        if (TextUtils.isEmpty(result)) {
            result = DeviceInfoUtils.resolveUserAgent(context);
        }
        return result;
    }

    public static void requestLogin(Context context, LoginInfo userInfo) {
        ServiceLocator.getService(AccountStore.class).requestLogin(context, 1, userInfo);
    }

    /** 剪贴板里以 key 开头的文字，没有时为空 */
    public static String getClipboardString(String key) {
        String text = String.valueOf(ClipboardUtils.getText());
        return !TextUtils.isEmpty(key) && text.startsWith(key) ? text : "";
    }
}
