/*
 * Receives user info, and a login result as a Config.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

public interface LoginInfo {
    void onUserInfo(UserInfo info);

    void onLoginResult(Config result);
}
