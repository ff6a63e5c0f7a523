package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService
import org.json.JSONObject

/** Hands a 3D theme to GravityWallpaperService through the live-wallpaper chooser. */
object WallpaperUtils {
    class WallpaperKey(val theme: JSONObject, val render: JSONObject, val basePath: String)

    /** The theme the wallpaper service draws. */
    var current: WallpaperKey? = null

    /** The theme the preview saved when the wallpaper was already ours, read back after a restart. */
    fun saved(): WallpaperKey? = runCatching {
        WallpaperKey(JSONObject(SPUtils.getInstance().getString(StringDecoder.decode(""))),
            JSONObject(SPUtils.getInstance().getString(StringDecoder.decode(""))), WallPaperModuleHelper.getAppCacheSeparatedPath())
    }.getOrNull()

    fun isLiveWallpaper(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == GravityWallpaperService::class.java.name
    }

    fun setWallpaper(activity: Activity, requestCode: Int, key: WallpaperKey) {
        current = key
        if (isLiveWallpaper(activity)) return
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, GravityWallpaperService::class.java))
        activity.startActivityForResult(intent, requestCode)
    }
}
