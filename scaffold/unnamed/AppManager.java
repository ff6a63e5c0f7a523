package unnamed;

import android.app.Application;

// scaffold: AppManager belongs to area A12; declarations only, until its real file is in the build
public class AppManager {
    public static AdConfig2 getAppConfig() {
        return null;
    }

    public static Application getApplication() {
        return null;
    }


    public static boolean isDebugEnabled() {
        return false;
    }

    public static boolean isInitDone() {
        return false;
    }

    public static boolean isLogEnabled() {
        return false;
    }


    public interface Callback2 {
        void onDone();
    }
}
