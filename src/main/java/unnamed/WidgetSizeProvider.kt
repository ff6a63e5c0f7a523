/*
 * Maps a scene or style type string to widget layout parameters: aspect ratio, pixel dimensions
 * from dimension resources, scale factors, and a mapped type or style name. Each lookup is a when
 * over decoded keys, so a string that matches no key takes the else branch. getDimensionsOrDefault
 * hands unlisted names to dimensionsFor, so the two share its fallback.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 按 sceneType 查询组件的比例、尺寸、缩放等参数。
 */
object WidgetSizeProvider {

    // 组件宽高比
    fun sizeOf(sceneType: String): Size = when (sceneType) {
        // These are ratios, not pixels; e.g. Size(2, 1) is twice as wide as tall, and unmatched
        // types fall back to 1:1.
        StringDecoder.decode("") -> Size(1, 1)

        StringDecoder.decode("") -> Size(16, 9)

        StringDecoder.decode(""), StringDecoder.decode("") -> Size(1, 1)

        StringDecoder.decode("") -> Size(2, 1)

        StringDecoder.decode("") -> Size(1, 2)

        else -> Size(1, 1)
    }

    /**
     * Returns two pixel sizes read from dimension resources; the jtqt/yteu pairs in the last two
     * keyed branches are the same dimensions in swapped order, and the else branch repeats yteu
     * twice.
     */
    fun dimensionsFor(context: Context, sceneType: String): IntArray = when (sceneType) {
        StringDecoder.decode("") -> intArrayOf(getDimenPixelSize(context, R.dimen.gt34), getDimenPixelSize(context, R.dimen.ytx5))

        StringDecoder.decode("") -> intArrayOf(getDimenPixelSize(context, R.dimen.gt34), getDimenPixelSize(context, R.dimen.gti5))

        StringDecoder.decode("") -> intArrayOf(getDimenPixelSize(context, R.dimen.gt34), getDimenPixelSize(context, R.dimen.slai))

        StringDecoder.decode("") -> intArrayOf(getDimenPixelSize(context, R.dimen.yteu), getDimenPixelSize(context, R.dimen.jtqt))

        StringDecoder.decode("") -> intArrayOf(getDimenPixelSize(context, R.dimen.jtqt), getDimenPixelSize(context, R.dimen.yteu))

        else -> intArrayOf(getDimenPixelSize(context, R.dimen.yteu), getDimenPixelSize(context, R.dimen.yteu))
    }

    fun matchesAnyType(sceneType: String): Boolean {
        // True only when sceneType equals one of three decoded keys, compared case-sensitively.
        return sceneType == StringDecoder.decode("") || sceneType == StringDecoder.decode("") || sceneType == StringDecoder.decode("")
    }

    fun matchesWidgetType(widgetRes: WidgetModel, targetType: String): Boolean {
        val widgetType = widgetRes.getWidgetType()
        // 两种组件类型在目标为特定类型时也视为匹配
        if ((widgetType == StringDecoder.decode("") || widgetType == StringDecoder.decode("")) && targetType == StringDecoder.decode("")) {
            return true
        }
        // In all other cases only an exact, case-sensitive string match counts.
        return widgetType == targetType
    }

    /**
     * Three scene types collapse to one shared name, and unmatched types take the else result.
     */
    fun mapTypeName(sceneType: String): String = when (sceneType) {
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")

        StringDecoder.decode("") -> StringDecoder.decode("")

        StringDecoder.decode("") -> StringDecoder.decode("")

        StringDecoder.decode("") -> StringDecoder.decode("")

        else -> StringDecoder.decode("")
    }

    /**
     * Three style names are forced to the square yteu size; every other name, listed or not, is
     * resolved by dimensionsFor, including its else default.
     */
    fun getDimensionsOrDefault(context: Context, styleName: String): IntArray = when (styleName) {
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> intArrayOf(getDimenPixelSize(context, R.dimen.yteu), getDimenPixelSize(context, R.dimen.yteu))

        else -> dimensionsFor(context, styleName)
    }

    /**
     * Returns equal x and y scales, e.g. 0.443f for both; unmatched styles get FloatArray(2),
     * which is [0f, 0f].
     */
    fun getScaleFactors(styleName: String): FloatArray = when (styleName) {
        StringDecoder.decode("") -> floatArrayOf(0.443f, 0.443f)

        StringDecoder.decode("") -> floatArrayOf(0.407f, 0.407f)

        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> floatArrayOf(0.457f, 0.457f)

        else -> FloatArray(2)
    }

    /**
     * Like mapTypeName, this groups three scene types under one result and sends unmatched types
     * to the else value.
     */
    fun getStyleName(sceneType: String): String = when (sceneType) {
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") -> StringDecoder.decode("")

        StringDecoder.decode("") -> StringDecoder.decode("")

        StringDecoder.decode("") -> StringDecoder.decode("")

        StringDecoder.decode("") -> StringDecoder.decode("")

        else -> StringDecoder.decode("")
    }
}
