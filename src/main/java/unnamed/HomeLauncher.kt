/*
 * Holds one shared LauncherController and routes show, refresh and activation calls to it.
 * initialize creates and attaches a controller only when none exists, while showList always builds
 * a new one with the given items. The other calls act on the current controller, and when none
 * exists they only log. restartLauncher finishes every tracked activity and starts
 * MyLauncherActivity again in a new task.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

internal object HomeLauncher {
    /**
     * Starting at zero lets the first showThrottled call pass the time check.
     */
    private var lastShowTime = 0L
    private var controller: LauncherController? = null

    fun refresh() {

        if (controller == null) {
            Tag.log(StringDecoder.decode(""))
        }
        // The window is hidden, then shown again only if it no longer reports showing.
        controller?.hide()
        controller?.also {
            if (!it.isShowing) {
                it.showWindow(true)
            }
        }
    }

    fun initialize() {
        if (controller == null) {
            controller = LauncherController(HostAppConfig.getContext().applicationContext)
        }
        controller?.attach()
    }

    fun showList(target: ArrayList<WallpaperItem>, title: String, subTitle: String) {

        // Any earlier controller is replaced, so later calls act on this one.
        controller = LauncherController(HostAppConfig.getContext().applicationContext)
        controller?.setData(target,title,subTitle)
        controller?.showWindow(true)
    }


    fun showThrottled() {
        // The time is stamped even when no controller exists. For example, a call 1200 ms after
        // the last stamp returns early, while one at 1600 ms passes.
        if (System.currentTimeMillis() - lastShowTime < 1500.0) {
            return
        }
        if (controller == null) {
            Tag.log(StringDecoder.decode(""))
        }
        lastShowTime = System.currentTimeMillis()
        controller?.showWindow(true)
    }

    fun restartLauncher() {
        ActivityUtils.getActivityList().forEach {
            it.finish()
        }
        val applicationContext = HostAppConfig.getContext().applicationContext
        val resetIntent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(applicationContext, MyLauncherActivity::class.java)
            addCategory(StringDecoder.decode(""))
            putExtra(StringDecoder.decode(""),true)
        }
        val resetPendingIntent =
            PendingIntent.getActivity(applicationContext, 999, resetIntent, PendingIntent.FLAG_ONE_SHOT)
        resetPendingIntent.send()
    }

    fun setActive(active: Boolean) {
        if (controller == null) {
            Tag.log(StringDecoder.decode(""))
        }
        controller?.setActive(active, true)
    }
}
