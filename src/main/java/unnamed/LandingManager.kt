package unnamed

import android.app.WallpaperManager
import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/** The landing scene: the picture and element group a preview shows, and the one set as the wallpaper. */
object LandingManager {
    private const val SAVED_KEY = "landing_wallpaper_key"
    private const val SAVED_GROUP = "landing_wallpaper_group"
    private var currentKey = ""
    private var currentGroup: LandingElementGroupBean? = null
    private var savedKey = ""
    private var savedGroup: LandingElementGroupBean? = null

    /** How often the wallpaper's scene was changed: a running renderer reloads when it moves. */
    @Volatile
    var changeCount = 0
        private set

    fun setCurrentKey(key: String) {
        currentKey = key
    }

    fun setCurrentGroup(group: LandingElementGroupBean) {
        currentGroup = group
    }

    /** The previewed scene becomes the wallpaper's, kept for it across a restart. */
    fun setup(context: Context) {
        savedKey = currentKey
        savedGroup = currentGroup
        SPUtils.getInstance().put(SAVED_KEY, savedKey)
        SPUtils.getInstance().put(SAVED_GROUP, GsonUtils.toJson(savedGroup))
    }

    /** Reads back the wallpaper's scene when memory holds none (after a restart). */
    fun init(context: Context) {
        if (savedGroup != null) return
        savedKey = SPUtils.getInstance().getString(SAVED_KEY)
        savedGroup = GsonUtils.fromJson(SPUtils.getInstance().getString(SAVED_GROUP), LandingElementGroupBean::class.java)
    }

    fun notifyChanged() {
        changeCount++
    }

    fun getElements(type: ShowType): List<LandingElementBean> =
        (if (type == ShowType.preview) currentGroup else savedGroup)?.elements ?: emptyList()

    /** Where LandingItem keeps the wallpaper's picture. */
    fun getPreviewTexture(type: ShowType): String =
        WallPaperModuleHelper.getAppCacheDirPath() + (if (type == ShowType.preview) currentKey else savedKey) + StringDecoder.decode("")

    /** Where LandingElementLoader keeps an element's picture. */
    fun getMaterialPath(materialNo: String): String =
        WallPaperModuleHelper.getAppCacheDirPath() + materialNo + StringDecoder.decode("")

    /** Start of the id-th element: spread across the width, above the screen's top. */
    fun getX(id: Int): Float = (id * 7 % 11) / 5f - 1f

    fun getY(id: Int): Float = 2.2f + id % 4 * 0.25f

    fun isWallpaperActive(context: Context): Boolean {
        val info = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
        return info.packageName == context.packageName && info.serviceName == LandingService::class.java.name
    }
}
