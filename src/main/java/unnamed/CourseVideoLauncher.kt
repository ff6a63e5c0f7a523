/*
 * Picks a tutorial video for a feature, often based on the device ROM, and shows it in a dialog.
 * Each public method resolves a CourseType, either fixed or from a when chain of RomUtils checks
 * in which the first true branch wins. It then passes the type to showCourse, which builds a
 * non-cancelable dialog around a CourseVideoDialog. The isAutoDismiss flag goes straight through
 * to the builder and defaults to false everywhere. Only showRomCourse can end without a dialog,
 * because romCourseType returns null for unmatched ROMs; every other method always has a fallback
 * type.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 启动教程视频
 */
object CourseVideoLauncher {
    /**
     * 根据 Rom 获取对应的 教程视频
     */
    private fun romCourseType(): CourseType? {
        // Branches are tested top to bottom, so order matters: a device for which isHuawei() is
        // true gets the HW type even if it would also pass the ROM-name comparison below.
        return when {
            RomUtils.isHuawei()  -> CourseType.PERMISSION_FOR_DECORATE_HW
            // This branch compares the RomUtils ROM info name with a decoded string instead of
            // calling a RomUtils predicate, and it is reached only after isHuawei() returned
            // false.
            StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.PERMISSION_FOR_DECORATE_HONOR
            RomUtils.isOppo()    -> CourseType.PERMISSION_FOR_DECORATE_OPPO
            RomUtils.isVivo()    -> CourseType.PERMISSION_FOR_DECORATE_VIVO
            RomUtils.isXiaomi()  -> CourseType.PERMISSION_FOR_DECORATE_XM
            else                 -> {
                // A null result makes showRomCourse log and show no dialog at all.
                null
            }
        }
    }

    /**
     * 显示视频
     */
    private fun showCourse(context: Context, type: CourseType, isAutoDismiss: Boolean) {
        // The dialog is always built non-cancelable; whether it closes by itself depends only on
        // isAutoDismiss.
        DialogBuilder.Builder(context)
                .cancelable(false)
                .autoDismiss(isAutoDismiss)
                .content(CourseVideoDialog(context, type))
                .show()
    }

    /**
     * 显示 Rom 装饰权限 教程
     */
    fun showRomCourse(context: Context, isAutoDismiss: Boolean = false) {
        // The let block runs only for a non-null type and logs a decoded prefix followed by the
        // course URL before showing it. The ?: run branch fires only when let yields null, and
        // since showCourse returns Unit, that happens only for a null type.
        romCourseType()?.let {
            Tag.infoTag(StringDecoder.decode("") + it.url)
            showCourse(context, it, isAutoDismiss)
        } ?: run { Tag.infoTag(StringDecoder.decode("")) }
    }

    /**
     * 显示 推送小组件 教程
     */
    fun showPushWidget(context: Context, isAutoDismiss: Boolean = false) {
        // Any device where isVivo() is false, including one that matches no ROM check, gets
        // PUSH_WIDGET_FOR_XM.
        showCourse(context, if (RomUtils.isVivo()) CourseType.PUSH_WIDGET_FOR_VIVO else CourseType.PUSH_WIDGET_FOR_XM, isAutoDismiss)
    }

    /**
     * 显示 新版 超级小组件 教程
     */
    fun showNewSuperWidget(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(
                context,
                when {
                    // This chain has no ROM-name comparison, unlike showFloat and showAccessible,
                    // so a device matched only by that comparison falls through to the else branch
                    // here unless a later RomUtils check is true.
                    RomUtils.isHuawei() -> CourseType.NEW_SUPER_WIDGET_FOR_HW
                    RomUtils.isOppo()   -> CourseType.NEW_SUPER_WIDGET_FOR_OPPO
                    RomUtils.isVivo()   -> CourseType.NEW_SUPER_WIDGET_FOR_VIVO
                    RomUtils.isXiaomi() -> CourseType.NEW_SUPER_WIDGET_FOR_XM
                    else                -> {
                        // Unmatched ROMs reuse the HW video instead of showing nothing.
                        CourseType.NEW_SUPER_WIDGET_FOR_HW
                    }
                },
                isAutoDismiss)
    }

    /**
     * 文字锁屏 教程
     */
    fun showTextLock(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context, CourseType.TEXT_LOCK, isAutoDismiss)
    }

    /**
     * 杂项 教程
     */
    fun showAssorted(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context, CourseType.ASSORTED, isAutoDismiss)
    }

    /**
     * 浮窗 教程
     */
    fun showFloat(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context,
                when {
                    RomUtils.isHuawei()  -> CourseType.FLOAT_FOR_HW
                    // This has the same decoded-name comparison as romCourseType and likewise runs
                    // only after isHuawei() is false.
                    StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.FLOAT_FOR_HONOR
                    RomUtils.isOppo()    -> CourseType.FLOAT_FOR_OPPO
                    RomUtils.isVivo()    -> CourseType.FLOAT_FOR_VIVO
                    RomUtils.isXiaomi()  -> CourseType.FLOAT_FOR_XM
                    else                 -> {
                        CourseType.FLOAT_FOR_HW
                    }
                },
                isAutoDismiss)
    }

    /**
     * 多分类壁纸 教程
     */
    fun showMulticlassWallpaper(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context, CourseType.MULTICLASS_WALLPAPER, isAutoDismiss)
    }

    /**
     * 自定义图标 教程
     */
    fun showCustomIcon(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context, CourseType.CUSTOM_ICON, isAutoDismiss)
    }

    /**
     * 主题 教程
     */
    fun showTheme(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context, CourseType.THEME, isAutoDismiss)
    }

    /**
     * 无障碍 教程
     */
    fun showAccessible(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context,
                when {
                    RomUtils.isHuawei()  -> CourseType.ACCESSIBLE_FOR_HW
                    StringDecoder.decode("") == RomUtils.getRomInfo().name -> CourseType.ACCESSIBLE_FOR_HONOR
                    RomUtils.isOppo()    -> CourseType.ACCESSIBLE_FOR_OPPO
                    RomUtils.isVivo()    -> CourseType.ACCESSIBLE_FOR_VIVO
                    RomUtils.isXiaomi()  -> CourseType.ACCESSIBLE_FOR_XM
                    else                 -> {
                        CourseType.ACCESSIBLE_FOR_HW
                    }
                },
                isAutoDismiss)
    }

    /**
     * 新版蓝牙 教程
     */
    fun showNewBluetooth(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(
                context,
                when {
                    RomUtils.isHuawei()  -> CourseType.NEW_BLUETOOTH_FOR_HW
                    RomUtils.isOppo()    -> CourseType.NEW_BLUETOOTH_FOR_OPPO
                    RomUtils.isVivo()    -> CourseType.NEW_BLUETOOTH_FOR_VIVO
                    RomUtils.isXiaomi()  -> CourseType.NEW_BLUETOOTH_FOR_XM
                    else                 -> {
                        CourseType.NEW_BLUETOOTH_FOR_HW
                    }
                },
                isAutoDismiss)
    }

    /**
     * Widget 教程
     */
    fun showWidget(context: Context, isAutoDismiss: Boolean = false) {
        // Only isVivo() selects a ROM-specific video; every other device gets the generic WIDGET
        // type.
        showCourse(context, if (RomUtils.isVivo()) CourseType.WIDGET_FOR_VIVO else CourseType.WIDGET, isAutoDismiss)
    }

    /**
     * 新版Widget 教程
     */
    fun showNewWidget(context: Context, isAutoDismiss: Boolean = false) {
        showCourse(context,
                when {
                    RomUtils.isHuawei() -> CourseType.NEW_WIDGET_FOR_HW
                    RomUtils.isOppo()   -> CourseType.NEW_WIDGET_FOR_OPPO
                    RomUtils.isVivo()   -> CourseType.NEW_WIDGET_FOR_VIVO
                    RomUtils.isXiaomi() -> CourseType.NEW_WIDGET_FOR_XM
                    else                -> {
                        CourseType.NEW_WIDGET_FOR_HW
                    }
                },
                isAutoDismiss)
    }
}
