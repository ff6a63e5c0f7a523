package unnamed

import android.content.Context

object CourseVideoLauncher {
    fun showNewSuperWidget(context: Context, isAutoDismiss: Boolean = false) {}
    fun showNewBluetooth(context: Context, isAutoDismiss: Boolean = false) {}
    fun showNewWidget(context: Context, isAutoDismiss: Boolean = false) {}
    fun showCustomIcon(context: Context, isAutoDismiss: Boolean = false) {}
    fun showTheme(context: Context, isAutoDismiss: Boolean = false) {}
    fun showWidget(context: Context, isAutoDismiss: Boolean = false) {}
}
