/*
 * Converts dp values to pixels through AutoSizeUtils, using the application context from
 * Utils.getApp() when no context is given. The file's functions are exposed to Java as static
 * methods of DensityUtils.
 */
@file:JvmName("DensityUtils")

package unnamed

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Rounds to an Int before widening, so a result such as 10.5 px comes back as a whole number.
 */
fun intDpToPxFloat(dp: Int, context: Context = Utils.getApp()): Float {
    return intDpToPx(dp, context).toFloat()
}


fun intDpToPx(dp: Int, context: Context = Utils.getApp()): Int {
    return AutoSizeUtils.dp2px(context, dp.toFloat())
}


fun dpToPx(dp: Float, context: Context = Utils.getApp()): Int {
    return AutoSizeUtils.dp2px(context, dp)
}


/**
 * The result is always a whole-number float, because dp2px returns an Int before the conversion.
 */
fun dpToPxFloat(dp: Float, context: Context = Utils.getApp()): Float {
    return AutoSizeUtils.dp2px(context, dp).toFloat()
}

/**
 * The JVM name is needed because this extension would otherwise compile to the same signature as
 * the top-level intDpToPx(Int, Context).
 */
@JvmName("intDpToPxExt")
fun Int.intDpToPx(context: Context = Utils.getApp()): Int = intDpToPx(this, context)

@JvmName("intDpToPxFloatExt")
fun Int.intDpToPxFloat(context: Context = Utils.getApp()): Float = intDpToPxFloat(this, context)

fun dp2px(dp: Float): Int = dpToPx(dp)

fun floatToInt(dp: Float): Int = dpToPx(dp)

/**
 * Goes the other way, px to dp, through SizeUtils instead of AutoSizeUtils.
 */
fun floatToIntFallback(px: Float): Int = SizeUtils.px2dp(px)
