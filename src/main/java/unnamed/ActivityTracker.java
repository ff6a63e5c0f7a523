/*
 * Registered as lifecycle callbacks, it records the most recently created or resumed Activity. The
 * reference lives in a static field shared by every instance and is read through
 * getCurrentActivity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记下当前在前台的页面，供需要页面的广告展示和登录取用
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The reference is weak, so a finished Activity is not kept alive by the tracker. get returns
     * null once the Activity is collected or the reference is cleared.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private final AdSdkConfig config;

    public ActivityTracker(AdSdkConfig config) {
        this.config = config;
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed Activity is the tracked one. Destroying
        // a background page leaves the foreground reference in place.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
