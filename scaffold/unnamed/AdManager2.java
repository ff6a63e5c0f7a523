package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// scaffold: AdManager2 belongs to the ads area; declarations only, until its real file is in the build
public class AdManager2 implements Application.ActivityLifecycleCallbacks {
    public static AdManager2 getInstance() {
        return null;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
