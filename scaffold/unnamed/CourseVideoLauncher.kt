package unnamed

import android.app.Activity

object CourseVideoLauncher {
    fun showMulticlassWallpaper(activity: Activity) {}
    fun showAssorted(activity: Activity) {}
}
