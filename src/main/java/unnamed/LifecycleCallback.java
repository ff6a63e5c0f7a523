/*
 * Counts the activities that are between onActivityStarted and onActivityStopped, and writes an
 * info log through Logger4 when that count rises from zero or drops back to zero. The log names
 * the class of the activity that caused the change.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started activities and logs when the app comes to the front or goes to the back */
public class LifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only a start that finds the count at 0
        // logs. The count then becomes 1.
        if (startedCount++ == 0) {
            Logger4.i(StringDecoder.decode(""), activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps an unmatched stop from driving the count below zero. Only a
        // decrement that reaches 0 logs.
        if (startedCount > 0 && --startedCount == 0) {
            Logger4.i(StringDecoder.decode(""), activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
