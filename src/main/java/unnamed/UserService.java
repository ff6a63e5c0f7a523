/*
 * A BaseService contract for the user. It covers reading UserInfo, the token, the expiry and the
 * timestamp; loading or refreshing the user through Listener2 and ErrorListener callbacks; saving
 * or clearing login data; and key-based queries that answer through LaunchTarget.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

public interface UserService extends BaseService {
    public UserInfo getUserInfo();

    public void fetchJson(final String id,
                          Callbacks.Listener2<JSONObject> listener,
                          Callbacks.ErrorListener errorListener);

    public void postJson(String id,
                         Callbacks.Listener2<JSONObject> listener,
                         Callbacks.ErrorListener errorListener);

    public void loadUserInfo(Callbacks.Listener2<UserInfo> listener,
                             Callbacks.ErrorListener errorListener);

    public void setToken(String token);

    public void handleEvent(UserInfoListener listener);

    public long getTimestamp();

    void saveLoginInfo(String userId, String accessToken,
                       String refreshToken, String apiVersion);

    void refreshUser(Config config, Callbacks.Listener2<UserInfo> listener,
                     Callbacks.ErrorListener errorListener);

    void clearSession();

    void setSyncTime(long timeMillis);

    boolean isLoggedIn();

    public long getExpireTime();

    public boolean isOnline();

    String getToken();

    void queryUser(String key, LaunchTarget callback);

    void requestUser(String key, String value, LaunchTarget callback);

    /**
     * The single result callback for queryUser and requestUser: a success flag, a code, a message
     * and the JSON data.
     */
    interface LaunchTarget {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
