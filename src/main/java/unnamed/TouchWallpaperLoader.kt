/*
 * load checks both URLs, finds the ones with no file at TouchWallpaperHelper.localPath, and
 * downloads only those on a new thread. It then reports the result on the main thread. When a URL
 * is empty or nothing is missing, the callback runs synchronously on the caller's thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Makes the wallpaper's background and cover images local before the preview draws them. */
class TouchWallpaperLoader(
    private val bean: TouchWallpaperBean,
    private val callback: ResultCallback<TouchWallpaperBean, TouchWallpaperBean>
) {
    fun load() {
        val context = Utils.getApp()
        val urls = listOf(bean.getBgUrl(), bean.getCoverUrl())
        if (urls.any { it.isEmpty() }) {
            callback.onFailure(bean)
            return
        }
        // localPath is non-null here because both URLs have passed the empty check.
        val missing = urls.filter { !File(TouchWallpaperHelper.localPath(context, it)!!).exists() }
        if (missing.isEmpty()) {
            callback.onSuccess(bean)
            return
        }
        Thread {
            // all stops at the first failed download, so the remaining URLs are not fetched.
            val ok = missing.all { download(it, File(TouchWallpaperHelper.localPath(context, it)!!)) }
            Handler(Looper.getMainLooper()).post { if (ok) callback.onSuccess(bean) else callback.onFailure(bean) }
        }.start()
    }

    private fun download(url: String, file: File): Boolean = try {
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return false
            file.parentFile?.mkdirs()
            // The file is written to a .tmp name and then renamed, so the exists() check in load
            // never sees a half-written file. The method returns whether the rename succeeded.
            val tmp = File(file.path + ".tmp")
            tmp.outputStream().use { body.byteStream().copyTo(it) }
            tmp.renameTo(file)
        }
    } catch (e: Exception) {
        false
    }
}
