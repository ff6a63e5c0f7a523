package unnamed;

import android.app.Activity;

public class AppAccessManager {
    public static AppAccessManager getInstance() { return new AppAccessManager(); }
    public void requestAccess(AdCompletionListener listener) {}
    public void attach(Activity activity, NavCallback callback) {}
    public boolean shouldAttach() { return false; }
    public void setAccessEnabled(boolean enabled) {}
    public void setAccessGranted(boolean granted) {}
    public boolean isBlocked() { return false; }
    public void setLoginState(boolean a, boolean b, int c) {}
    public void setNoticeShown(boolean shown) {}
}
