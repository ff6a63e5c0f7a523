/*
 * Keeps an integer setting in count and pushes each change to attached listeners; it also
 * downloads an avatar and then shows a success dialog.
 */
package unnamed

import android.app.Activity
import android.os.Environment
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File

/**
 * 头像列表共用的展示方式（0 方形，1 圆形）与下载
 */
class PageSwitcher : AvatarListCallback {

    private val listeners = arrayListOf<CountChangeListener>()

    override var count: Int = 0
        private set

    fun setPage(page: Int) {
        // Stored before notifying, so listeners that read count see the new value.
        count = page
        listeners.forEach { it.onItemCountChanged(page) }
    }

    override fun attach(listener: CountChangeListener) {
        // Attaching a listener twice keeps one entry, so it hears each change once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun detach(listener: CountChangeListener) {
        listeners.remove(listener)
    }

    override fun showDialog(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        AvatarDownloadDialog.dismissCurrent()
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // Named by execId, so the same avatar always targets one file; previewImage is used only
        // when sourceImage is null.
        val path = File(dir, bean.execId + ".jpg").absolutePath
        DownloadHelper.download(bean.sourceImage ?: bean.previewImage, path, object : DownloadCallback<String> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(t: String) {
                // Shows the dialog on the UI thread; progress and failure are ignored.
                activity.runOnUiThread {
                    DialogBuilder.Builder(activity).setPopupView(AvatarDownloadSuccessDialog(activity, helper)).show()
                }
            }

            override fun onFailed() {}
        })
    }
}
