package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.lxj.xpopup.core.BasePopupView

/** The assorted page's theme: loads it, and sets its icons on the desktop through the icon dialog. */
class ThemeWallpaperHelper(private val activity: AppCompatActivity) {
    private var theme: ThemeBean? = null
    private var dialog: BasePopupView? = null

    fun onResume() {
        if (theme != null) return
        activity.scopeNetLife {
            theme = Post<ThemeBean>(StringDecoder.decode("")) {
                converter = ResponseConverter()
                body = ParamsBody(StringDecoder.decode("") to StringDecoder.decode(""))
            }.await()
        }
    }

    fun applyWallpaper() {
        val theme = theme ?: return ToastUtils.showShort(R.string.icons_theme_load_failed)
        dialog = DialogBuilder.Builder(activity).asCustom(AssortedThemeSetIconAndWidgetDialog(activity, theme)).show()
    }

    /** The icons are pinned (or none could be): the dialog goes. */
    fun onDestroy() {
        dialog?.dismiss()
    }
}
