package unnamed

import android.app.Activity

/** Before leaving for a system page (wallpaper picker): coming back is expected, no return ad. */
object NavigationHelper {
    fun prepare(activity: Activity) {
        ActivityLifecycleTracker.markResetPending()
    }
}
