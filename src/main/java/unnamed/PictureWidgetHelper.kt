/*
 * Maps picture-widget settings to drawable resources and applies them to an ImageView.
 * applyPictureBorder asks resolveBorderResId for an id. That method falls back to
 * widgetTypeToResId's per-type default when the border name equals the default constant or matches
 * no PictureBorderEnum entry. findShakeAvatarByResName is a separate lookup over ShakeAvatarEnum.
 * The object holds no state, so its methods can be called in any order.
 */
package unnamed

import android.widget.ImageView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum

/**
 * 图片挂件工具辅助类，用于图片挂件中一些公共逻辑
 */
object PictureWidgetHelper {

    /**
     * Scans ShakeAvatarEnum constants in declaration order and returns the first whose resName
     * equals the argument exactly. It returns null when none matches.
     */
    fun findShakeAvatarByResName(resName: String): ShakeAvatarEnum? {
        val shakeAvatarEnums: Array<ShakeAvatarEnum> = ShakeAvatarEnum.values()
        for (shakeAvatarEnum in shakeAvatarEnums) {
            if (shakeAvatarEnum.resName == resName) {
                return shakeAvatarEnum
            }
        }
        return null
    }

    /**
     * 设置边框
     */
    fun applyPictureBorder(pictureView: ImageView, widgetInfo: ResourceConfigEntity, borderName: String) {
        // A result of -1 means there is neither a known named border nor a default for this widget
        // type.
        val resId = resolveBorderResId(widgetInfo, borderName)

        if (resId == -1) {
            // Clearing the drawable removes any border left over from an earlier bind instead of
            // keeping it.
            pictureView.setImageDrawable(null)
        } else {
            pictureView.setImageResource(resId)
        }
    }

    /**
     * Returns a drawable id for the widget's border, or -1. A known border name yields a size
     * variant chosen by category. A default or unknown name drops to the type default, and
     * widgetTypeToResId's 0 for unlisted types becomes -1.
     */
    fun resolveBorderResId(widgetInfo: ResourceConfigEntity, borderName: String): Int {
        // 默认边框
        if (borderName == StringDecoder.decode("")) {
            val defaultBorder = widgetTypeToResId(widgetInfo.code)
            return if (defaultBorder != 0) defaultBorder else -1
        }

        // If several constants share a borderName, the first declared one wins.
        val pictureBorderEnum = PictureBorderEnum.values().firstOrNull { it.borderName == borderName }

        // 未找到边框时，回退到默认边框
        if (pictureBorderEnum == null) {
            val defaultBorder = widgetTypeToResId(widgetInfo.code)
            return if (defaultBorder != 0) defaultBorder else -1
        }

        // The category picks the size variant. The first decoded category gives mediumResId and
        // the second gives largeResId. Every other category, including unexpected values, gets
        // smallResId.
        return when (widgetInfo.category) {
            StringDecoder.decode("") -> {
                pictureBorderEnum.mediumResId
            }
            StringDecoder.decode("") -> {
                pictureBorderEnum.largeResId
            }
            else -> {
                pictureBorderEnum.smallResId
            }
        }
    }

    /**
     * Returns 0 for any code not listed here, which resolveBorderResId turns into the -1 no-border
     * result.
     */
    fun widgetTypeToResId(widgetTypeCode: String): Int {
        return when (widgetTypeCode) {
            WidgetType.Picture_Loving_Couple_22.code ->{
                R.mipmap.frd7nl
            }
            WidgetType.Picture_Loving_Couple_44.code ->{
                R.mipmap.fr70d7
            }
            WidgetType.Picture_Polaroid_44.code ->{
                R.mipmap.fr70ml
            }
            WidgetType.Picture_Film_44.code ->{
                R.mipmap.fr701s
            }
            WidgetType.Picture_Simple_Tv_44.code ->{
                R.mipmap.fr70gi
            }
            WidgetType.Picture_National_Day_44.code ->{
                R.mipmap.fr70tw
            }
            WidgetType.Picture_MidAutumn_Day_44.code ->{
                R.mipmap.fr7070
            }
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ->{
                R.mipmap.frsai5
            }
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ->{
                R.mipmap.frsa55
            }
            WidgetType.Picture_Christmas_Tassel_22.code ->{
                R.mipmap.fr70pl
            }
            WidgetType.Picture_Christmas_Tassel_44.code ->{
                R.mipmap.fr70yl
            }
            WidgetType.Picture_Christmas_Cute_22.code ->{
                R.mipmap.fr709p
            }
            WidgetType.Picture_Christmas_Cute_44.code ->{
                R.mipmap.fr7027
            }
            WidgetType.Picture_Christmas_Boy_22.code ->{
                R.mipmap.frsal5
            }
            WidgetType.Picture_Christmas_Boy_44.code ->{
                R.mipmap.frsagi
            }
            WidgetType.Picture_Christmas_Photos_Frame_22.code ->{
                R.mipmap.fr70qt
            }
            WidgetType.Picture_Christmas_Photos_Frame_44.code ->{
                R.mipmap.fr70f8
            }
            else -> 0
        }
    }


}
