package unnamed

import android.app.Activity
import android.content.Context

object CourseVideoLauncher {
    fun showMulticlassWallpaper(activity: Activity) {}
    fun showAssorted(activity: Activity) {}
    fun showNewSuperWidget(context: Context, isAutoDismiss: Boolean = false) {}
    fun showNewBluetooth(context: Context, isAutoDismiss: Boolean = false) {}
    fun showNewWidget(context: Context, isAutoDismiss: Boolean = false) {}
    fun showCustomIcon(context: Context, isAutoDismiss: Boolean = false) {}
    fun showTheme(context: Context, isAutoDismiss: Boolean = false) {}
    fun showWidget(context: Context, isAutoDismiss: Boolean = false) {}
}
