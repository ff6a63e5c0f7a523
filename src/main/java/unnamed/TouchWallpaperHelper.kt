/*
 * Keeps the chosen TouchWallpaperBean as JSON in SPUtils so that cachedBean can read it back.
 * execute first caches the bean. It then reports success at once if this app's
 * TouchWallpaperService is already the live wallpaper; otherwise it opens the system
 * live-wallpaper chooser preselected on that service. localPath gives the file where a picture is,
 * or will be, stored.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

/** The touch wallpaper in use: kept for the wallpaper service, handed to the live-wallpaper chooser. */
object TouchWallpaperHelper {
    private const val KEY_BEAN = "touch_wallpaper_bean"

    fun cacheBean(bean: TouchWallpaperBean) {
        SPUtils.getInstance().put(KEY_BEAN, GsonUtils.toJson(bean))
    }

    fun cachedBean(context: Context): TouchWallpaperBean? {
        val json = SPUtils.getInstance().getString(KEY_BEAN)
        // A missing or empty entry yields null without any attempt to parse.
        return if (json.isNullOrEmpty()) null else GsonUtils.fromJson(json, TouchWallpaperBean::class.java)
    }

    /** A local image stays where it is; a remote one is cached under the app's cache directory. */
    fun localPath(context: Context, url: String?): String? {
        if (url.isNullOrEmpty()) return null
        if (File(url).exists()) return url
        // A remote file is named by the MD5 of its URL, so one URL always maps to the same file;
        // the directory is not created here.
        return File(File(context.cacheDir, "touch_wallpaper"), EncryptUtils.encryptMD5ToString(url)).absolutePath
    }

    fun isVip(): Boolean = SessionManager.hasAnyVip()

    /** Whether the touch wallpaper service is the current live wallpaper. */
    fun isPaySuccess(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == TouchWallpaperService::class.java.name
    }

    fun execute(activity: Activity, bean: TouchWallpaperBean, callback: (Boolean) -> Unit) {
        cacheBean(bean)
        // The service is already active, so success is reported without leaving the activity.
        if (isPaySuccess(activity)) {
            callback(true)
            return
        }
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            ComponentName(activity.applicationContext, TouchWallpaperService::class.java)
        )
        // On the chooser path the callback is not called here; the outcome returns through the
        // activity's result for TouchWallpaperDetailAct.REQUEST_CODE.
        ActivityLifecycleTracker.markResetPending()
        activity.startActivityForResult(intent, TouchWallpaperDetailAct.REQUEST_CODE)
    }
}
