/*
 * Reports a loaded UserInfo on success, or a message string on failure.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

public interface UserInfoListener {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
