package unnamed;

import android.app.Activity;

public class AppAccessManager {
    public static AppAccessManager getInstance() { return new AppAccessManager(); }
    public void requestAccess(AdCompletionListener listener) {}
    public void attach(Activity activity, NavCallback callback) {}
    public boolean isBlocked() { return false; }
    public void setLoginState(boolean loginRequired, boolean canRetry, int code) {}
    public void setNoticeShown(boolean shown) {}
}
