/*
 * Reads the current user id from the UserService found through ServiceLocator and hands it to
 * onSuccess within the same call. A missing service or missing user info gives null, not a failure
 * callback.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.base.beans.UserInfo;

public class AccountHelper {
    private static final AccountHelper INSTANCE = new AccountHelper();

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public void refreshUserInfo(Context context, Callbacks.Listener2<String> callback) {
        UserService service = ServiceLocator.get(UserService.class);
        UserInfo info = service == null ? null : service.getUserInfo();
        callback.onSuccess(info == null ? null : info.getUserId());
    }
}
