package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

// scaffold: LifecycleCallback belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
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
