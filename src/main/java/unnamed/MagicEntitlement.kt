package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService

/** The magic material the wallpaper shows, and whether the magic wallpaper service is the live wallpaper. */
object MagicEntitlement {
    private const val KEY_MAGIC_ID = "magic_material_id"
    private const val KEY_MATERIAL_NO = "magic_material_no"

    private var activity: Activity? = null

    fun recordMaterial(magicId: String, materialNo: String) {
        SPUtils.getInstance().put(KEY_MAGIC_ID, magicId)
        SPUtils.getInstance().put(KEY_MATERIAL_NO, materialNo)
    }

    fun isEntitled(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == MagicWallpaperService::class.java.name
    }

    fun checkEntitlement(context: Context): Boolean = isEntitled(context)

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    /** The activity waiting for the chooser's result is done with. */
    fun consume() {
        activity = null
    }
}
