/*
 * Starts every wallpaper's download at once and counts completions down. The callback runs on the
 * UI thread once, when the last download reports.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Downloads a set of wallpapers to their local paths, then reports 200 (all there) or 500 (one failed).
 */
class DownloadTask(
    private val activity: Activity,
    private val wallpapers: List<WallPaperBean>,
    private val callback: (Int) -> Unit
) {
    /**
     * Set to the list size before any download starts, so an early callback can't reach zero too
     * soon; with an empty list no download starts and the callback never runs.
     */
    private var remaining = 0
    private var failed = false

    fun execute() {
        remaining = wallpapers.size
        for (bean in wallpapers) {
            // A null or empty video URL falls back to the bean's download URL.
            val url = bean.videoUrl.takeUnless { it.isNullOrEmpty() } ?: bean.downloadUrl
            val path = WallPaperModuleHelper.resolveLocalPath(activity, bean)
            DownloadHelper.download(url, path, object : DownloadCallback<String> {
                override fun onProgress(current: Int, total: Int) {}

                override fun onSuccess(t: String) = finishOne(false)

                override fun onFailed() = finishOne(true)
            })
        }
    }

    private fun finishOne(error: Boolean) {
        // Once set, a failure stays set: success, failure, success gives 500.
        failed = failed || error
        remaining--
        if (remaining == 0) {
            activity.runOnUiThread { callback(if (failed) 500 else 200) }
        }
    }
}
