/*
 * Holds process-wide attribution state in a singleton: a wallpaper list, a pending finish callback
 * and a user material slot. requestAttribution either finishes at once or stores the callback and
 * calls refreshState, depending on whether the session has launched before. The wallpaper list
 * feeds both the newbie dialog and the detail screen. Showing the dialog empties the list, so
 * openDetail must run first if both are wanted.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean

object NewbieAttributionManager {

    private var userMaterial: UserSourceMaterialBean? = null
    private var finishCallback: FinishCallback? = null
    private var wallPapers: ArrayList<WallPaperBean> = ArrayList()

    private fun reportUserSource() {
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
    }

    fun showNewbieDialog(activity: Activity, listener: AttributionNewbieBootstrapDialog.Listener) {
        // Only the first wallpaper's id reaches the dialog. The list is then replaced with an
        // empty one, so the dialog shows once per filled list and hasWallPapers turns false.
        if (wallPapers.size > 0) {
            val wallPaperId = wallPapers[0].id
            AttributionNewbieBootstrapDialog.show(activity, wallPaperId, listener)
            wallPapers = ArrayList()
        }
    }

    fun hasWallPapers(): Boolean = wallPapers.size > 0

    fun requestAttribution(callback: FinishCallback) {
        // On a first launch the callback fires immediately and is not stored.
        if (SessionManager.isLaunchedOnce()) {
            finishCallback = callback
            refreshState()
        } else {
            callback.onFinish()
        }
    }

    fun openDetail(activity: Activity) {
        if (wallPapers.size > 0) {
            // The whole list is passed with start index 0, so the detail view opens on the first
            // wallpaper.
            DetailPresenter.openDetail(activity, PreviewParams(wallPapers, 0), pageTag = PageTag.UNKNOWN, type = 0)
        }
    }

    private fun refreshState() {
    }

    interface FinishCallback {
        fun onFinish()
    }
}
