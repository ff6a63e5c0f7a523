package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

public interface UserService2 extends BaseService {
    public UserInfo getUserInfo();

    public void fetchJson(final String id,
                          ApiResponse.Listener2<JSONObject> listener,
                          ApiResponse.ErrorListener errorListener);

    public void postJson(String id,
                         ApiResponse.Listener2<JSONObject> listener,
                         ApiResponse.ErrorListener errorListener);

    public void loadUserInfo(ApiResponse.Listener2<UserInfo> l1,
                             ApiResponse.ErrorListener l2);

    public void setToken(String token);

    public void handleEvent(UserInfoListener listener);

    public long getTimestamp();

    void saveLoginInfo(String userId, String accessToken,
                       String refreshToken, String apiVersion);

    void refreshUser(Config config, ApiResponse.Listener2<UserInfo> listener,
                     ApiResponse.ErrorListener errorListener);

    void clearSession();

    void setSyncTime(long timeMillis);

    boolean isLoggedIn();

    public long getExpireTime();

    public boolean isOnline();
}
