/*
 * Runs a process-wide singleton that asks a server for a user's sync and consent status. It merges
 * that answer with an account lookup and an optional host listener's decision, keeps the outcome
 * in fields and preferences, and hands it to queued callbacks. There are three request paths:
 * execute() is the full status sync, gated by visibility, storage permission, resumed state and a
 * once-per-day check; preloadUserData() is a lighter status fetch; fetchRemoteConfig() is the
 * consent query behind requestSyncData(). Queued ConsentCallback and SyncResultCallback lists are
 * drained and cleared when a result, a final failure or a hide event arrives, and boolean fields
 * act as in-flight guards between these paths.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile SyncManager instance;

    /**
     * Set when a midnight refresh is posted to mainHandler; onScheduledRefresh clears it so
     * another can be posted.
     */
    private boolean refreshScheduled;

    /**
     * Lazily computed stagger in minutes; a value of 0 is treated as not yet computed and is
     * recomputed on the next call.
     */
    private int randomDelayMinutes;

    private ProfileFetcher profileFetcher;

    /**
     * Set by markSessionActive after a successful full sync; together with lastSyncTime it stops
     * execute and scheduleDailyRefresh from syncing twice on the same calendar day.
     */
    private boolean sessionActive;

    /**
     * In-flight guard for preloadUserData, cleared when that request finishes or fails.
     */
    private boolean syncInFlight;

    public int userType;

    private long lastSyncTime;

    private boolean autoSyncEnabled;

    /**
     * Set when the host reports the UI hidden; from then on fetchResult answers queued callers
     * with code -2 instead of starting a sync.
     */
    private boolean forceLogout;

    /**
     * Records that loadUserInfo was deferred; onVisibilityChanged and handleStateChange replay it,
     * and notifyPendingRequests clears it.
     */
    private boolean pendingSetup;

    /**
     * Latest full-sync result from execute; read by getCurrentResult, fetchResult and the
     * report-code filter in reportUserAction.
     */
    private SyncResult currentResult;

    /**
     * In-flight guard for fetchRemoteConfig, cleared in notifySyncCompleted or on a final error.
     */
    private boolean syncRunning;

    /**
     * Doubles as execute's in-flight guard: set when the full request starts, cleared on failure
     * or in applyStatusResult; while true, execute and loadUserInfo return immediately.
     */
    private boolean syncDisabled;

    /**
     * Null means no listener decision; when non-null it overrides autoSyncEnabled in
     * isSyncEnabled.
     */
    public Boolean overrideEnabled;

    public boolean cacheValid;

    /**
     * Set when execute is called while a preload is running, so the preload's completion or
     * failure reruns execute.
     */
    private boolean updatePending;

    private String currentUserId;

    /**
     * Lets fetchRemoteConfig retry exactly once: 0 allows one retry, any other value reports
     * failure.
     */
    private int retryCount = 0;
    /**
     * Lets execute retry once on error; incrementFailureCount can raise it to skip that retry.
     */
    private int failureCount = 0;
    private boolean cacheLoaded = false;
    private boolean waitingForNetwork = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * visible, storagePermitted and resumed are the three gates execute checks; all must be true
     * before a full sync starts.
     */
    private boolean visible = false;
    private boolean storagePermitted = false;
    private boolean resumed = false;
    private PrefStore prefs;
    /**
     * Copy-on-write lists let callbacks be iterated while other code adds to them without a
     * concurrent-modification error.
     */
    private List<ConsentCallback> pendingRequests;
    private List<SyncResultCallback> pendingCallbacks;

    private SyncManager() {
        // From Android Q onward the storage gate opens without a runtime check; on older versions
        // it opens only if the permission is already granted, and otherwise waits for
        // handleStateChange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(AppManager.getApplication(),
                StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            storagePermitted = true;
        }
        prefs = new PrefStore(AppManager.getApplication(), StringDecoder.decode(""));
        pendingRequests = new CopyOnWriteArrayList<>();
        pendingCallbacks = new CopyOnWriteArrayList<>();
        // Restores the last stored identity and flags so getters answer before any network
        // request.
        loadCachedState();
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without calling back when there is no Application. The ProfileFetcher is created
     * once and reused. Success reports true with an empty message, and an error passes on the
     * VolleyError message, which may be null.
     */
    public void fetchConfig(String tag, ActionCallback callback) {
        Application app = AppManager.getApplication();
        if (app == null) return;
        if (profileFetcher == null) {
            profileFetcher = new ProfileFetcher(app);
        }
        profileFetcher.fetchProfile(tag, new Callbacks.Listener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                SdkDiagnosticLog.reportTagged(tag, true);
                if (callback != null) {
                    callback.onResult(true, "");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                SdkDiagnosticLog.reportTagged(tag, false);
                if (callback != null) {
                    callback.onResult(false, error.getMessage());
                }
            }
        });
    }

    public void onNetworkStateChange(int reason) {
        // Posts to the UI thread so gate flags are changed on the same thread that posts listener
        // results.
        ThreadHelper.runOnUi(() -> handleStateChange(reason));
    }

    private void handleStateChange(int reason) {
        // Reasons 1 and 2 open the storage gate, and reasons 3 and 4 mark the host resumed; each
        // takes effect only the first time, and any other value is ignored. For example, reason 3
        // when resumed is already true does nothing.
        if (reason != 1 && reason != 2) {
            if ((reason == 3 || reason == 4) && !resumed) {
                resumed = true;
                // Replays a loadUserInfo call that was deferred because the host had not yet
                // resumed, but only if the UI is visible.
                if (pendingSetup && visible) {
                    loadUserInfo();
                }
                execute();
            }
        } else if (!storagePermitted) {
            storagePermitted = true;
            execute();
        }
    }

    public void loadUserInfo() {
        // Nothing to do once the storage gate is open or a full sync is running.
        if (storagePermitted || syncDisabled) {
            return;
        }
        // When the UI is hidden or the host not resumed, the work is deferred through
        // pendingSetup. If hidden, a UserService load also starts, whose result is not used here.
        if (!visible || !resumed) {
            pendingSetup = true;
            if (!visible) {
                UserService service = ServiceLocator.getService(UserService.class);
                service.loadUserInfo(new Callbacks.Listener2() {
                    @Override
                    public void onSuccess(Object response) {
                        UserInfo info = (UserInfo) response;
                    }
                }, new Callbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                    }
                });
            }
            return;
        }
        preloadUserData();
    }

    private void onScheduledRefresh() {
        // Cleared first so a later scheduleDailyRefresh can post a new refresh.
        refreshScheduled = false;
        execute();
    }

    /**
     * With host listeners registered, their yes/no answer is stored on the result and completion
     * is posted to the UI thread. Without them, completion runs at once with a null decision, so
     * overrideEnabled becomes null and isSyncEnabled falls back to autoSync.
     */
    private void createRequest(ConsentResult result) {
        if (AppManager.getAppConfig().getSyncListeners() != null) {
            AppManager.getAppConfig().getSyncListeners().submitResult(result, new SyncListeners.BoolResultListener() {
                @Override
                public void onResult(boolean authorized) {
                    result.consentGranted = authorized;

                    Runnable doConsent = new Runnable() {
                        @Override
                        public void run() {
                            notifySyncCompleted(result, authorized);
                        }
                    };

                    ThreadHelper.runOnUi(doConsent);
                }
            });
        } else {
            notifySyncCompleted(result, null);
        }
    }

    private void fetchRemoteConfig() {
        // Only one consent request at a time; later callers are already queued in pendingRequests
        // and are answered by the running request.
        if (syncRunning) {
            return;
        }
        syncRunning = true;

        ConsentApi api = new ConsentApi(AppManager.getApplication().getApplicationContext());
        api.requestData(new Callbacks.Listener() {

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Logger4.info(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + json);

                ConsentResult result = ResponseParser.parseConsent(json);
                // Forced to 200 so receivers can tell a server answer from the -1 (offline), -2
                // (hidden) and 500 (failed) codes set elsewhere.
                result.code = 200;

                final String userId = result.userId;
                final boolean autoSync = result.autoSync;

                logSyncCompleted(
                        StringDecoder.decode(""),
                        userId,
                        autoSync,
                        result.userType,
                        result.cacheValid);

                // With the default feature flag enabled, the account lookup is skipped and the
                // parsed autoSync value is used as is.
                if (FeatureFlags.DefaultFeatureFlags.INSTANCE.isEnabled()) {
                    createRequest(result);
                } else {
                    AccountHelper.getInstance()
                            .refreshUserInfo(
                                    AppManager.getApplication().getApplicationContext(),
                                    uid -> onConsentLoaded(result, uid));
                }
            }

            private void onConsentLoaded(ConsentResult result, String uid) {
                // A non-empty uid from the account lookup forces autoSync to true, whatever the
                // server said.
                if (!TextUtils.isEmpty(uid)) {
                    result.autoSync = true;
                }
                createRequest(result);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onError(VolleyError error) {
                Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                logStatEvent(StringDecoder.decode(""), error.getMessage());

                // On the first error retryCount goes from 0 to 1 and the request is retried; a
                // second error sends code 500 to every queued consent callback. syncRunning is
                // cleared before the recursive call, or the guard at the top would return at once.
                if (retryCount != 0) {
                    ConsentResult result = new ConsentResult();
                    result.code = 500;
                    notifyPendingRequests(result);
                    syncRunning = false;
                } else {
                    retryCount++;
                    Logger4.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    syncRunning = false;
                    fetchRemoteConfig();
                }
            }
        });
    }


    private void preloadUserData() {
        // Guard against overlapping preloads; execute also watches this flag and sets
        // updatePending instead of starting.
        if (syncInFlight) {
            return;
        }
        syncInFlight = true;

        UserStatusApi api = new UserStatusApi(AppManager.getApplication().getApplicationContext());
        // The boolean argument is false here and true in execute, separating the light status
        // request from the full one.
        api.requestUserStatus(false, new Callbacks.Listener() {

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Logger4.info(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + json);

                SyncResult result = ResponseParser.parseSync(json);
                result.code = 200;

                final String userId = result.userId;
                final boolean autoSync = result.autoSync;

                logSyncCompleted(
                        StringDecoder.decode(""),
                        userId,
                        autoSync,
                        result.userType,
                        result.cacheValid);

                AccountHelper.getInstance()
                        .refreshUserInfo(
                                AppManager.getApplication().getApplicationContext(),
                                uid -> onAccountLoaded(result, uid));
            }

            // Same uid rule and listener round trip as execute, but the result goes to
            // applyResultForSync, which does not mark the session active.
            private void onAccountLoaded(SyncResult result, String uid) {
                if (!TextUtils.isEmpty(uid)) {
                    result.autoSync = true;
                }
                if (AppManager.getAppConfig().getSyncListeners() != null) {
                    AppManager.getAppConfig().getSyncListeners().submitResult(result, new SyncListeners.BoolResultListener() {
                        @Override
                        public void onResult(boolean authorized) {
                            result.consentGranted = authorized;

                            Runnable doConsent = new Runnable() {
                                @Override
                                public void run() {
                                    applyResultForSync(result, authorized);
                                }
                            };

                            ThreadHelper.runOnUi(doConsent);
                        }
                    });
                } else {
                    applyResultForSync(result, null);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onError(VolleyError error) {
                Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                logStatEvent(StringDecoder.decode(""), error.getMessage());
                // Failure is reported to queued consent callbacks as code 500; the flag is then
                // cleared so a deferred execute can run.
                ConsentResult result = new ConsentResult();
                result.code = 500;
                notifyPendingRequests(result);
                syncInFlight = false;
                if (updatePending) {
                    execute();
                }
            }
        });
    }

    /**
     * Null requests are ignored; if the list is missing a plain ArrayList replaces it.
     */
    private void deferPendingRequests(ConsentCallback request) {
        if (request == null) return;
        if (pendingRequests == null) {
            pendingRequests = new ArrayList<>();
        }
        pendingRequests.add(request);
    }

    private void deferErrorCallbacks(SyncResultCallback callback) {
        if (callback == null) return;
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(callback);
    }

    private void applyStatusResult(SyncResult result, Boolean hasAccount) {
        // Marked active first so any execute call on the same day returns early.
        getInstance().markSessionActive();
        AdResultService.getInstance().dispatch(result);
        // isNewSync is true, so the identity and flags are also written to preferences.
        saveSyncState(result.userId, result.autoSync, result.userType, result.cacheValid, true, hasAccount);
        setSyncedFlag();

        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService != null) {
            ChannelInfo channel = result.channelInfo;
            if (channel != null) {
                userService.setSyncTime(channel.syncTime);
            }
        }

        notifyCallback(result);
        // Reopens execute, which set this flag when the request began.
        syncDisabled = false;
        // Runs after saveSyncState, so the reset sees the override or autoSync value just stored.
        clearIfSyncDisabled();
        // Saved so fetchResult can answer from storage when offline.
        persistResult(result);
    }

    /**
     * Lighter completion for preloadUserData. Preferences are written only when autoSync is false:
     * with autoSync true, saveSyncState gets isNewSync false and only updates fields.
     */
    private void applyResultForSync(SyncResult result, Boolean hasAccount) {
        AdResultService.getInstance().dispatch(result);
        setSyncedFlag();
        final String userId = result.userId;
        final boolean autoSync = result.autoSync;

        saveSyncState(userId, autoSync, result.userType, result.cacheValid, !autoSync, hasAccount);

        UserService userService = ServiceLocator.getService(UserService.class);
        if (userService != null) {
            ChannelInfo channel = result.channelInfo;
            if (channel != null) {
                userService.setSyncTime(channel.syncTime);
            }
        }

        // Preload results answer consent callbacks, not SyncResultCallbacks.
        notifyPendingRequests(result);

        syncInFlight = false;
        // Runs the full sync that execute deferred while this preload was in flight.
        if (updatePending) {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode(""));
            execute();
        }
    }

    private void clearIfSyncDisabled() {
        // isSyncEnabled prefers the listener override and otherwise uses autoSync; the SDK config
        // is reset only when that value is false.
        if (isSyncEnabled()) {
            return;
        }
        if (AppManager.getAppConfig() != null) {
            SdkConfigHelper.from(AppManager.getAppConfig()).reset();
        }
    }

    private void persistResult(SyncResult result) {
        // Serialization to JSON and the preference write run off the UI thread; loadCachedResult
        // reads the same key back.
        ThreadHelper.runAsync(new Runnable() {
            @Override
            public void run() {
                prefs.putString(StringDecoder.decode(""), JSON.toJSONString(result));
            }
        });
    }

    private void notifySyncCompleted(ConsentResult result, Boolean authorized) {
        // isNewSync is false, so consent results update fields but never preferences.
        saveSyncState(result.userId, result.autoSync, result.userType, result.cacheValid, false, authorized);
        ThreadUtil.handleValue(result.tag);
        notifyPendingRequests(result);
        // Cleared last so a new fetchRemoteConfig can start only after the queue has been
        // answered.
        syncRunning = false;
    }

    private void saveSyncState(String userId, boolean autoSync, int userType, boolean cacheValid,
                               boolean isNewSync, Boolean hasAccount) {
        currentUserId = userId;
        autoSyncEnabled = autoSync;
        this.userType = userType;

        // Acts only when the incoming cacheValid is true and either the stored value was false or
        // an earlier transition is still waiting. Example: stored false, incoming true, isAgreed
        // false: the ConfigManager is cleared and waiting stops. If isAgreed is true,
        // waitingForNetwork stays true so the next true result repeats this check.
        if (cacheValid == true && (cacheValid != this.cacheValid || waitingForNetwork)) {
            if (!AppManager.isAgreed()) {
                ConfigManager.getInstance().clear();
                waitingForNetwork = false;
            } else {
                waitingForNetwork = true;
            }
        }
        
        this.cacheValid = cacheValid;
        // Overwritten even with null, which drops any earlier listener decision.
        this.overrideEnabled = hasAccount;

        if (!TextUtils.isEmpty(userId) && AppManager.getAppConfig() != null) {
            AppManager.getAppConfig().setUserId(userId);
        }

        // A blank userId is not written, so it cannot erase the stored one; hasAccount is written
        // only when non-null, matching the contains check in loadCachedState.
        if (isNewSync) {
            if (!TextUtils.isEmpty(userId)) {
                prefs.putString(StringDecoder.decode(""), userId);
            }
            prefs.putBoolean(StringDecoder.decode(""), autoSync);
            prefs.putInt(StringDecoder.decode(""), userType);
            prefs.putBoolean(StringDecoder.decode(""), cacheValid);
            if (hasAccount != null) {
                prefs.putBoolean(StringDecoder.decode(""), hasAccount);
            }
        }
    }

    public void loadCachedState() {
        // Preferences are read only once per instance; later calls only push the user id to the
        // app config again.
        if (!cacheLoaded) {
            String userId = prefs.getString(StringDecoder.decode(""));
            // autoSync defaults to true when nothing is stored, while isAutoSyncEnabled reads with
            // a default of false.
            boolean autoSync = prefs.getBoolean(StringDecoder.decode(""), true);

            this.currentUserId = userId;
            this.autoSyncEnabled = autoSync;
            userType = prefs.getInt(StringDecoder.decode(""));
            cacheValid = prefs.getBoolean(StringDecoder.decode(""));
            // overrideEnabled stays null unless a decision was stored earlier.
            if (prefs.contains(StringDecoder.decode(""))) {
                overrideEnabled = Boolean.valueOf(prefs.getBoolean(StringDecoder.decode("")));
            }
            cacheLoaded = true;
        }
        if (!TextUtils.isEmpty(currentUserId) && AppManager.getAppConfig() != null) {
            AppManager.getAppConfig().setUserId(currentUserId);
        }
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, so fetchResult falls back
     * to a code -1 result.
     */
    private SyncResult loadCachedResult() {
        try {
            String cachedResult = prefs.getString(StringDecoder.decode(""));
            if (TextUtils.isEmpty(cachedResult)) return null;
            return JSON.parseObject(cachedResult, SyncResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void logSyncCompleted(String event, String userId, boolean autoSync, int userType, boolean cacheValid) {
        JSONObject params = new JSONObject();
        // A JSONException from put is printed and the event is still dispatched with the fields
        // added before it.
        try {
            params.put(StringDecoder.decode(""), event);
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), userId);
            params.put(StringDecoder.decode(""), autoSync);
            params.put(StringDecoder.decode(""), userType);
            params.put(StringDecoder.decode(""), cacheValid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + params.toString());
        StatEventReporter.getInstance(AppManager.getApplication()).dispatchEvent(StringDecoder.decode(""), params);
    }

    private void logStatEvent(String eventName, String errorMessage) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), eventName);
            // A null error message is replaced by a fixed fallback so the message field is always
            // present.
            if (errorMessage == null) {
                errorMessage = StringDecoder.decode("");
            }
            params.put(StringDecoder.decode(""), errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + params.toString());
        StatEventReporter.getInstance(AppManager.getApplication()).dispatchEvent(StringDecoder.decode(""), params);
    }

    private void notifyPendingRequests(ConsentResult result) {
        // Answering the queue ends any deferred setup; each queued callback is called once, then
        // the list is emptied.
        pendingSetup = false;
        if (pendingRequests != null) {
            for (ConsentCallback request : pendingRequests) {
                request.onResult(result);
            }
            pendingRequests.clear();
        }
    }

    private void notifyCallback(SyncResult result) {
        // Same drain-and-clear rule for full-sync callbacks.
        if (pendingCallbacks != null) {
            for (SyncResultCallback callback : pendingCallbacks) {
                callback.onResult(result);
            }
            pendingCallbacks.clear();
        }
    }



    public void execute() {
        // While a full request is in flight this flag is set, so repeat calls return here.
        if (syncDisabled) {
            return;
        }
        if (sessionActive) {
            // A success earlier on the same calendar day blocks a new sync; on a new day the
            // session flag is dropped and the other gates decide.
            if (isSameDay(System.currentTimeMillis(), lastSyncTime)) {
                return;
            } else {
                sessionActive = false;
            }
        }
        if (!visible || !storagePermitted || !resumed) {
            return;
        }
        // A running preload defers the full sync: updatePending makes its completion or failure
        // call execute again.
        if (syncInFlight) {
            updatePending = true;
            return;
        }
        Logger4.info(StringDecoder.decode(""), StringDecoder.decode(""));
        // Set before the request so re-entrant calls are blocked; applyStatusResult or the error
        // path clears it.
        syncDisabled = true;
        UserStatusApi api = new UserStatusApi(AppManager.getApplication().getApplicationContext());
        api.requestUserStatus(true, new Callbacks.Listener() {

            @Override
            public void onSuccess(Object response) {
                JSONObject json = (JSONObject) response;
                Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + json);

                currentResult = ResponseParser.parseSync(json);
                currentResult.code = 200;

                logSyncCompleted(StringDecoder.decode(""),
                        currentResult.userId,
                        currentResult.autoSync,
                        currentResult.userType,
                        currentResult.cacheValid);

                AccountHelper.getInstance().refreshUserInfo(AppManager.getApplication().getApplicationContext(), uid -> {
                    // Same uid rule as the other paths: a known account turns autoSync on before
                    // the listener sees the result.
                    if (!TextUtils.isEmpty(uid)) {
                        currentResult.autoSync = true;
                    }
                    if (AppManager.getAppConfig().getSyncListeners() != null) {
                        AppManager.getAppConfig().getSyncListeners().submitResult(currentResult, new SyncListeners.BoolResultListener() {
                            @Override
                            public void onResult(boolean authorized) {
                                currentResult.consentGranted = authorized;

                                Runnable doConsent = new Runnable() {
                                    @Override
                                    public void run() {
                                        applyStatusResult(currentResult, authorized);
                                    }
                                };

                                ThreadHelper.runOnUi(doConsent);
                            }
                        });
                    } else {
                        applyStatusResult(currentResult, null);
                    }

                    // Reported right after the listener is asked, so with async listeners the
                    // decision may not yet be on the result.
                    SdkDiagnosticLog.reportDetail(currentResult, uid);
                });
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onError(VolleyError error) {
                Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                logStatEvent(StringDecoder.decode(""), error.getMessage());
                syncDisabled = false;
                // The first failure retries once; after that, each failure sends code 500 to
                // queued SyncResultCallbacks only, and queued consent callbacks wait.
                if (failureCount == 0) {
                    failureCount++;
                    Logger4.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    execute();
                } else {
                    SyncResult result = new SyncResult();
                    result.code = 500;
                    notifyCallback(result);
                }
            }
        });
    }

    public void requestSyncData(ConsentCallback consentCallback) {
        // A known user id is answered at once from fields with code 200; offline callers get -1;
        // otherwise the callback is queued and the consent request starts. The first two paths
        // call the callback directly, so it must not be null there.
        if (!TextUtils.isEmpty(currentUserId)) {
            ConsentResult result = new ConsentResult();
            result.code = 200;
            result.userId = currentUserId;
            result.autoSync = autoSyncEnabled;
            result.userType = userType;
            result.cacheValid = cacheValid;
            consentCallback.onResult(result);
        } else {
            if (!DeviceInfoUtils.isNetworkConnected(AppManager.getApplication().getApplicationContext())) {
                ConsentResult result = new ConsentResult();
                result.code = -1;
                consentCallback.onResult(result);
                return;
            }
            deferPendingRequests(consentCallback);
            fetchRemoteConfig();
        }
    }

    public SyncResult getCurrentResult() {
        return currentResult;
    }

    public void reportStatus(int code) {
        Application app = AppManager.getApplication();
        // Silently does nothing without an Application.
        if (app == null) return;
        ConsentApi api = new ConsentApi(app);
        api.reportStatus(code);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void reportUserAction(int code, String message) {
        Application app = AppManager.getApplication();
        if (app == null) return;
        // When the latest result has a non-empty reportCodes list, it acts as an allowlist
        // compared by decimal text. Example: list ["1","3"] with code 2 is logged and recorded as
        // a diagnostic but not sent. With no list, every code is sent.
        if (currentResult != null && currentResult.reportCodes != null && !currentResult.reportCodes.isEmpty()) {
            if (!currentResult.reportCodes.contains(String.valueOf(code))) {
                Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + code + StringDecoder.decode(""));
                SdkDiagnosticLog.reportCodeEvent(code, message, true, false);
                return;
            }
        }
        ConsentApi api = new ConsentApi(app);
        api.reportMessage(code, message);
    }

    public void markSessionActive() {
        sessionActive = true;
        lastSyncTime = System.currentTimeMillis();
    }

    public void scheduleDailyRefresh() {
        // Nothing to schedule if a full sync already succeeded today.
        if (sessionActive && isSameDay(System.currentTimeMillis(), lastSyncTime)) {
            return;
        }

        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        // Between 00:00 and 00:10 the sync is staggered per device; at any other time it runs at
        // once through execute.
        if (currentHour == 0 && currentMinute <= 10) {
            // Prevents posting a second delayed refresh within the same window.
            if (refreshScheduled) {
                Logger4.error(StringDecoder.decode(""), StringDecoder.decode(""));
                return;
            }
            // Per-device offset of 0-9 minutes after midnight, derived from a device hash
            if (randomDelayMinutes == 0) {
                randomDelayMinutes = Math.abs(DeviceInfoUtils.resolveUserAgent(AppManager.getApplication()).hashCode() % 10);
            }
            int currentSecond = Calendar.getInstance().get(Calendar.SECOND);
            // The value is in milliseconds despite its name. Example: offset 7 at 00:03 gives (7 -
            // 3) * 60 * 1000 = 240000 ms; offset 2 at 00:05 gives 0, so it runs at once.
            long delayMinutes = (randomDelayMinutes < currentMinute)
                    ? 0 : (randomDelayMinutes - currentMinute) * 60 * 1000L;
            if (delayMinutes < 0) {
                delayMinutes = 0;
            }
            Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + currentMinute + StringDecoder.decode("") + currentSecond);
            Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + delayMinutes);

            mainHandler.postDelayed(this::onScheduledRefresh, delayMinutes);

            refreshScheduled = true;
        } else {
            execute();
        }
    }

    /**
     * Treats two times as the same day when their text in the same pattern matches; formatting
     * uses the default time zone.
     */
    private boolean isSameDay(long timestamp1, long timestamp2) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        return sdf.format(timestamp1).equals(sdf.format(timestamp2));
    }


    public void onVisibilityChanged(boolean isVisible) {
        // Becoming visible replays a deferred loadUserInfo if the host has resumed, then tries a
        // full sync.
        if (isVisible) {
            visible = true;
            if (pendingSetup && resumed) {
                loadUserInfo();
            }
            execute();
        } else {
            // Hiding answers every queued consent and sync callback with code -2 and makes later
            // fetchResult calls answer -2.
            forceLogout = true;
            ConsentResult result = new ConsentResult();
            result.code = -2;
            notifyPendingRequests(result);
            SyncResult syncResult = new SyncResult();
            syncResult.code = -2;
            notifyCallback(syncResult);
        }
    }

    

    public void fetchResult(int reason, SyncResultCallback resultCallback) {
        // After today's success the stored result is returned at once; offline callers get the
        // cached result or a -1 result; after a hide they get -2.
        if (sessionActive) {
            resultCallback.onResult(currentResult);
        } else {
            if (!DeviceInfoUtils.isNetworkConnected(AppManager.getApplication().getApplicationContext())) {
                SyncResult cachedResult = loadCachedResult();
                if (cachedResult == null) {
                    cachedResult = new SyncResult();
                    cachedResult.code = -1;
                }
                resultCallback.onResult(cachedResult);
                return;
            }
            if (forceLogout) {
                SyncResult disabledResult = new SyncResult();
                disabledResult.code = -2;
                resultCallback.onResult(disabledResult);
                return;
            }
            // The callback is queued and the reason goes through the same gate handling as
            // onNetworkStateChange, which may open a gate and start execute.
            deferErrorCallbacks(resultCallback);
            onNetworkStateChange(reason);
        }
    }

    public boolean isAutoSyncEnabled() {
        // Reads the stored preference with default false, not the autoSyncEnabled field.
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    public boolean isSyncEnabled() {
        // A listener decision, when present, wins over the server's autoSync.
        return overrideEnabled != null ? overrideEnabled.booleanValue() : autoSyncEnabled;
    }

    public boolean needsConsent() {
        // Uses only autoSyncEnabled and ignores overrideEnabled.
        return !autoSyncEnabled;
    }

    public boolean isSynced() {
        return prefs.getBoolean(StringDecoder.decode(""));
    }

    public void resetPolicyState() {
        sessionActive = false;
    }

    public void incrementFailureCount(int count) {
        // Raising this above zero before a failure makes execute skip its single retry.
        failureCount += count;
    }

    private void setSyncedFlag() {
        // Written on each applied status result and read back by isSynced.
        prefs.putBoolean(StringDecoder.decode(""), true);
    }
}
