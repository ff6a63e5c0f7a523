/*
 * Keeps the current user's profile in memory and in an MMKV store, loads it through UserApi, and
 * passes each result to callbacks that are waiting for it. fetchUserInfo lets only one load run at
 * a time. The first caller starts either a network request or a recent cached copy, and later
 * callers are queued until applyUserInfo or handleRefreshError empties the queues. Login calls
 * replace the profile, and the binding flags, ctime and timestamp are shared by both paths. The
 * UserService overrides at the end each delegate to one of the methods above.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserInfoRepository implements UserService {

    /**
     * Both flags copy the profile's binding flags whenever a profile is applied; bindAliAccount
     * can also set aliBound, and the login handlers can only turn weixinBound on.
     */
    private boolean aliBound;
    private boolean weixinBound;
    private UserInfo userInfo;
    private long timestamp;
    /**
     * Listeners added by addUserInfoListener before any outcome. Unlike the two lists below, they
     * are kept after each success or failure notification.
     */
    private List<UserInfoListener> pendingListeners;
    /**
     * Callbacks for the load that is running now; a non-empty list is how fetchUserInfo tells that
     * a load is in progress. Copy-on-write lists let callbacks be added while another thread
     * iterates them.
     */
    private final List<Callbacks.Listener2<UserInfo>> successCallbacks;
    private final List<Callbacks.ErrorListener> errorCallbacks;

    private long ctime;
    /**
     * Once set, later addUserInfoListener calls fail at once; a new network load in fetchUserInfo
     * resets it.
     */
    private boolean loadFailed = false;
    /**
     * Set when a cached profile is served, so that retryPendingRefresh does one background network
     * refresh.
     */
    private boolean needsRefresh = false;
    private final UserApi apiClient;

    private static final String storeName = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String refreshTimeKey = StringDecoder.decode("");

    /**
     * MMKV decodeLong returns 0 for a missing key, so on first run both ctime and timestamp start
     * at 0.
     */
    public UserInfoRepository(Context context){
        this.apiClient = new UserApi(context);
        this.successCallbacks = new CopyOnWriteArrayList<>();
        this.errorCallbacks = new CopyOnWriteArrayList<>();

        MMKV mmkv = MmkvHelper.getMmkv(StringDecoder.decode(""));
        ctime = mmkv.decodeLong(StringDecoder.decode(""));
        timestamp = mmkv.decodeLong(StringDecoder.decode(""));
        pendingListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Network responses are applied as fresh (isExpired false), so they are persisted and their
     * server timestamp is saved.
     */
    private void handleUserInfoResponse(JSONObject response){
        UserInfo parsedUserInfo = JSON.parseObject(response.toString(), UserInfo.class);
        applyUserInfo(parsedUserInfo, false);
    }

    /**
     * Replaces the profile after a Weixin login without notifying queued callbacks and without
     * updating aliBound.
     */
    private void handleLoginResponse(JSONObject response){
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            weixinBound = true;
        }
    }

    /**
     * Silent refresh used by retryPendingRefresh: it updates memory, the flags and the saved
     * timestamp, but it does not persist the profile or notify anyone. A null parse leaves the
     * current state unchanged.
     */
    private void updateUserInfoFromJson(JSONObject response){
        UserInfo parsedUserInfo = JSON.parseObject(response.toString(), UserInfo.class);

        if (parsedUserInfo != null) {
            userInfo = parsedUserInfo;
            weixinBound = parsedUserInfo.isBindWeixinFlag();
            aliBound = userInfo.isBindAliFlag();

            TimeUtil.saveTimestamp(userInfo.getCurrentTimeStamp());
        }
    }

    /**
     * Returns null when nothing is stored, when the JSON fails to parse (caught below), or when
     * the stored device id does not match the current session id.
     */
    private UserInfo loadCachedUserInfo(){
        try {
            MMKV mmkv = MmkvHelper.getMmkv(storeName);
            String info = mmkv.decodeString(userInfoKey);

            if(TextUtils.isEmpty(info)){
                return null;
            }
            UserInfo userInfo = JSON.parseObject(info, UserInfo.class);

            // Ignore cached info that was stored under a different device id
            if(!TextUtils.isEmpty(userInfo.getDeviceId())
                    && !userInfo.getDeviceId().equals(AppManager.getSessionId(AppManager.getApplication()))){
                return null;
            }

            // The cached copy carries the local clock rather than the server time stored with it.
            userInfo.setCurrentTimeStamp(System.currentTimeMillis());
            return userInfo;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * If a cached profile exists, it is applied as expired and is not written back. Otherwise the
     * load is marked failed and every queued error callback and pending listener is told. The
     * callback lists are cleared in both branches, so the next fetchUserInfo starts a new load.
     */
    private void handleRefreshError(VolleyError error){
        UserInfo cachedInfo = loadCachedUserInfo();
        if (cachedInfo != null) {
            applyUserInfo(cachedInfo, true);
        } else {
            loadFailed = true;
            SyncManager.getInstance().onVisibilityChanged(false);
            for (Callbacks.ErrorListener errorCallback : errorCallbacks) {
                if(errorCallback != null){
                    errorCallback.onError(error);
                }
            }

            if(pendingListeners != null) {
                for (UserInfoListener pendingListener : pendingListeners) {
                    pendingListener.onFail(error.getMessage());
                }
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * A zero ctime is ignored, so an unset value never overwrites one already stored.
     */
    private void saveCtime(long ctime){
        if(ctime == 0){
            return;
        }
        this.ctime = ctime;

        MMKV mmkv = MmkvHelper.getMmkv(storeName);
        mmkv.encode(ctimeKey, this.ctime);
    }

    private void saveUserInfo(UserInfo userInfo){
        // The device id is set on the caller's thread before the background write, so the stored
        // JSON includes it and loadCachedUserInfo accepts it on this device.
        userInfo.setDeviceId(AppManager.getSessionId(AppManager.getApplication()));

        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                MMKV mmkv = MmkvHelper.getMmkv(StringDecoder.decode(""));
                mmkv.encode(StringDecoder.decode(""), JSON.toJSONString(userInfo));
                // The write time is stored next to the profile JSON.
                long now = System.currentTimeMillis();
                mmkv.encode(StringDecoder.decode(""), now);
            }
        });
    }

    /**
     * Same steps as handleLoginResponse, and then the result goes to this one callback; the
     * successCallbacks queue is not touched.
     */
    private void handleLoginSuccess(Callbacks.Listener2<UserInfo> callback, JSONObject response){
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        saveCtime(userInfo.getCtime());

        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            weixinBound = true;
        }

        if(callback != null){
            callback.onSuccess(userInfo);
        }
    }

    /**
     * The shared success path. When isExpired is true (a cached copy), the steps that save the
     * timestamp, refresh the ads, save ctime and rewrite the cache are skipped. Both callback
     * lists are cleared even when info is null, and pending listeners are then called with that
     * possibly null profile.
     */
    private void applyUserInfo(UserInfo info, boolean isExpired) {
        userInfo = info;
        if(userInfo != null){
            SyncManager.getInstance().onVisibilityChanged(true);

            weixinBound = userInfo.isBindWeixinFlag();
            aliBound = userInfo.isBindAliFlag();
            if(!isExpired){
                TimeUtil.saveTimestamp(userInfo.getCurrentTimeStamp());
                AdPreloadManager2.refreshIfExpired();
                saveCtime(userInfo.getCtime());
                saveUserInfo(userInfo);
            }

            DeviceIdManager.getInstance().flushPendingUserId();

            for (Callbacks.Listener2<UserInfo> callback : successCallbacks) {
                if (callback != null) {
                    callback.onSuccess(userInfo);
                }
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();

        if (pendingListeners != null) {
            for (UserInfoListener pendingListener : pendingListeners) {
                pendingListener.onSuccess(userInfo);
            }
        }
    }

    public void submitRequest(
            String payload,
            Callbacks.Listener2<JSONObject> successCallback,
            Callbacks.ErrorListener errorCallback
    ){
        // With no profile loaded, the error is delivered at once, so errorCallback must be
        // non-null here.
        if (userInfo == null) {
            errorCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }

        // The payload is sent as the single value of a one-entry parameter map.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), payload);
        apiClient.query(
                params,
                successCallback,
                errorCallback
        );
    }

    /**
     * Resolves in this order: an existing profile gives immediate success, a recorded failure
     * gives immediate failure, and otherwise the listener waits for the next outcome.
     */
    public void addUserInfoListener(UserInfoListener listener){
        if (userInfo != null) {
            listener.onSuccess(userInfo);
            return;
        }

        if (loadFailed) {
            listener.onFail(StringDecoder.decode(""));
            return;
        }

        if(pendingListeners != null) {
            pendingListeners.add(listener);
        }
    }

    /**
     * Example: A calls while both lists are empty, so A is queued and one request starts. B calls
     * before the reply, so B is only queued. The reply then reaches A and B, and both lists are
     * cleared.
     */
    public void fetchUserInfo(
            Callbacks.Listener2<UserInfo> listener,
            Callbacks.ErrorListener errorListener
    ){
        if (userInfo != null) {
            if (listener != null) {
                listener.onSuccess(userInfo);
            }
            return;
        }

        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (listener != null) {
                successCallbacks.add(listener);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }

            // Use the cached user info if it was refreshed within the last 30 minutes
            if(!AppManager.isLogEnabled()) {
                UserInfo cachedInfo = loadCachedUserInfo();
                long lastRefreshTime = MmkvHelper.getMmkv(storeName).decodeLong(refreshTimeKey);

                // Example: a refresh time 10 minutes old gives 600000 ms, which is less than
                // 1800000 ms, so the cache is used. A stored time of 0 gives a huge difference, so
                // the network is used.
                if (cachedInfo != null && System.currentTimeMillis() - lastRefreshTime < 30 * 60 * 1000) {
                    Logger4.debug(null, StringDecoder.decode(""));
                    needsRefresh = true;
                    applyUserInfo(cachedInfo, true);
                    return;
                }
            }

            // A new network attempt clears the earlier failure, so listeners added during this
            // load are queued again rather than failed.
            loadFailed = false;
            apiClient.loadUserInfo(
                    response -> handleUserInfoResponse(response),
                    error -> handleRefreshError(error)
            );
        } else {
            if (listener != null) {
                successCallbacks.add(listener);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }
            Logger4.debug(null, StringDecoder.decode(""));
        }
    }

    /**
     * Changes only the in-memory profile and flag; nothing is persisted. The call is ignored for
     * an empty id or when no profile is loaded.
     */
    public void bindAliAccount(String aliUserId){
        if (!TextUtils.isEmpty(aliUserId) && userInfo != null) {
            userInfo.setAliUserId(aliUserId);
            userInfo.setBindAliFlag(true);
            aliBound = true;
        }
    }

    /**
     * A positive timestamp from setTimestamp wins; otherwise the stored ctime is returned, which
     * is 0 if neither was ever saved.
     */
    public long getTimestamp() {
        if (timestamp > 0) {
            return timestamp;
        }
        return ctime;
    }

    /**
     * Runs at most once per cache hit because the flag is cleared before the request; errors are
     * ignored and the old cached profile stays in place.
     */
    public void retryPendingRefresh() {
        if (!needsRefresh) {
            return;
        }
        needsRefresh = false;

        apiClient.loadUserInfo(
                response -> updateUserInfoFromJson(response),
                new Callbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                    }
                }
        );
    }

    public long getCachedCtime(){
        return this.ctime;
    }

    public boolean isAliBound() {
        return aliBound;
    }

    public void queryByParams(String params, Callbacks.Listener2<JSONObject> successCallback, Callbacks.ErrorListener errorCallback) {
        // Same guard as submitRequest: with no profile loaded, the error is reported synchronously
        // without a request.
        if (userInfo == null) {
            errorCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }

        Map<String, String> queryParams = new HashMap<>();
        queryParams.put(StringDecoder.decode(""), params);
        apiClient.query(queryParams, successCallback, errorCallback);
    }

    public void login(
            Config config,
            Callbacks.Listener2<UserInfo> successCallback,
            Callbacks.ErrorListener errorCallback
    ){
        // A null config is reported only through errorCallback; if that is also null, the call
        // does nothing.
        if(config == null){
            if(errorCallback != null){
                errorCallback.onError(new VolleyError(StringDecoder.decode("")));
            }
            return;
        }

        // Missing options send empty strings; note that the description value is passed before the
        // name value.
        Config.Options options = config.getParams();
        String ucDomainId = "";
        String sessionId = "";
        if(options != null){
            ucDomainId = options.getName();
            sessionId = options.getDescription();
        }

        apiClient.login(
                sessionId,
                ucDomainId,
                config.getName(),
                config.getPath(),
                response -> handleLoginSuccess(successCallback, response),
                error -> {
                    Logger4.warn(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                    
                    if(errorCallback != null) {
                        errorCallback.onError(error);
                    }
                }
        );
    }

    /**
     * Zero is ignored; any other value is kept in memory and persisted, so getTimestamp prefers it
     * over ctime.
     */
    public void setTimestamp(long timestamp) {
        if(timestamp == 0){
            return;
        }
        this.timestamp = timestamp;
        MmkvHelper.getMmkv(storeName).encode(timestampKey, this.timestamp);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Always goes to the network and skips the queues and cache; the parsed profile goes only to
     * the listener and does not replace the stored one.
     */
    public void refreshUserInfo(
            Callbacks.Listener2<UserInfo> listener,
            Callbacks.ErrorListener errorListener
    ){
        apiClient.requestUserInfo(
                response -> {
                    if (listener != null) {
                        listener.onSuccess(JSON.parseObject(response.toString(), UserInfo.class));
                    }
                },
                error -> {
                    if (listener != null) {
                        Logger4.error(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                        errorListener.onError(error);
                    }
                }
        );
    }

    /**
     * Skipped when the account is already Weixin-bound; failures are only logged, and a success
     * updates state through handleLoginResponse.
     */
    public void loginWithWeixin(String openId, String unionId, String token, String name) {
        if (weixinBound) {
            Logger4.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        apiClient.login(
                openId,
                unionId,
                token,
                name,
                response -> handleLoginResponse(response),
                error -> {
                    Logger4.warn(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                }
        );
    }

    public boolean isWeixinBound() {
        return weixinBound;
    }
    /**
     * The UserService methods below only forward to the methods above, sometimes under different
     * meanings: for example, isLoggedIn reports the Weixin flag and isOnline reports the Ali flag.
     */
    @Override
    public void fetchJson(String id, Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        submitRequest(id, listener, errorListener);
    }

    @Override
    public void postJson(String id, Callbacks.Listener2<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        queryByParams(id, listener, errorListener);
    }

    @Override
    public void loadUserInfo(Callbacks.Listener2<UserInfo> listener, Callbacks.ErrorListener errorListener) {
        fetchUserInfo(listener, errorListener);
    }

    @Override
    public void setToken(String token) {
        bindAliAccount(token);
    }

    @Override
    public void handleEvent(UserInfoListener listener) {
        addUserInfoListener(listener);
    }

    @Override
    public void saveLoginInfo(String userId, String accessToken, String refreshToken, String apiVersion) {
        loginWithWeixin(userId, accessToken, refreshToken, apiVersion);
    }

    @Override
    public void refreshUser(Config config, Callbacks.Listener2<UserInfo> listener, Callbacks.ErrorListener errorListener) {
        login(config, listener, errorListener);
    }

    @Override
    public void clearSession() {
        // Does not clear any state; it only runs the pending background refresh, if one is
        // flagged.
        retryPendingRefresh();
    }

    @Override
    public void setSyncTime(long timeMillis) {
        setTimestamp(timeMillis);
    }

    @Override
    public boolean isLoggedIn() {
        return isWeixinBound();
    }

    @Override
    public long getExpireTime() {
        // Returns the stored ctime, not a separately computed expiry.
        return getCachedCtime();
    }

    @Override
    public boolean isOnline() {
        return isAliBound();
    }

    @Override
    public String getToken() {
        // Returns the profile's user id, or null while no profile is loaded.
        return userInfo == null ? null : userInfo.getUserId();
    }

    @Override
    public void queryUser(String key, LaunchTarget callback) {
        // Adapts the results to LaunchTarget: success passes true with empty strings, and failure
        // passes false, the error message and an empty JSONObject.
        queryByParams(key, response -> callback.onResult(true, "", "", response),
                error -> callback.onResult(false, "", error.getMessage(), new JSONObject()));
    }

    @Override
    public void requestUser(String key, String value, LaunchTarget callback) {
        // Unlike queryUser, this call skips the loaded-profile check and uses the caller's key and
        // value directly as the only parameter.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        apiClient.query(params, response -> callback.onResult(true, "", "", response),
                error -> callback.onResult(false, "", error.getMessage(), new JSONObject()));
    }
}
