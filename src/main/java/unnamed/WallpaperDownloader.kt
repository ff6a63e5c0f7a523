/*
 * download works out the theme folder and lists the preview image followed by every non-empty mask
 * URL. next then fetches these one at a time, starting each download from the previous one's
 * success callback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

/** Downloads a 3D theme's layers into its theme folder: "0" the picture, "1".. the masks of its image groups. */
class WallpaperDownloader(private val callback: LoadCallback) {

    fun download(bean: GravityBean) {
        val folder = ThemesListObject(WallPaperModuleHelper.getAppCacheSeparatedPath(), GravityBeanJson(bean).toJson()).folder()
        folder.mkdirs()
        // The preview URL is never filtered, so the list always has at least one entry; with two
        // masks it has three, written as files 0, 1 and 2.
        val urls = listOf(bean.previewImage) + (bean.imageGroup ?: arrayListOf()).map { it.maskUrl }.filter { !it.isNullOrEmpty() }
        next(bean.id, folder, urls, 0)
    }

    private fun next(id: Int, folder: File, urls: List<String?>, index: Int) {
        // Reached only after every file has downloaded successfully.
        if (index == urls.size) {
            callback.onSuccess(id)
            return
        }
        DownloadHelper.download(urls[index], File(folder, index.toString()).absolutePath, object : DownloadCallback<String> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(t: String) {
                next(id, folder, urls, index + 1)
            }

            override fun onFailed() {
                // The first failure ends the chain, and later URLs are not fetched.
                callback.onError(id)
            }
        })
    }
}
