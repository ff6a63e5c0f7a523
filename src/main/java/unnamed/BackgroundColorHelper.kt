/*
 * Paints a BackgroundColorChoose onto an ImageView by checking its fields in a fixed order and
 * using the first one that is set. Every public method other than applyBackgroundColor forwards
 * its arguments unchanged. The Context argument is never read.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * 把背景选择（图片文件、图片资源、颜色）画到背景 ImageView 上；选择"默认"或没有可用的值时交给 onFallback
 */
object BackgroundColorHelper {

    fun applyBackgroundColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) {
        // Copied to locals so isNullOrEmpty's contract can smart-cast them to non-null String for
        // decodeFile and parseColor below.
        val filePath = choose.filePath
        val color = choose.color
        // The order decides which source wins when several are set. itemType 2 goes to onFallback
        // even if a file or color is present. Next comes a non-empty file path, then a resId other
        // than -1, then a non-empty color string, and with none of these onFallback runs. Example:
        // with filePath empty, resId 5 and a color set, only setImageResource(5) happens.
        when {
            choose.itemType == 2 -> onFallback()
            !filePath.isNullOrEmpty() -> imageView.setImageBitmap(BitmapFactory.decodeFile(filePath))
            choose.resId != -1 -> imageView.setImageResource(choose.resId)
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on other text. Nothing here catches it, so the exception
            // reaches the caller.
            !color.isNullOrEmpty() -> imageView.setImageDrawable(ColorDrawable(Color.parseColor(color)))
            else -> onFallback()
        }
    }

    fun applyBackground(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun loadBackground(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun update(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun applyChoice(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun applyColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun changeBackground2(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun checkColorSupportCustomColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun getCurrentColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun setBackgroundColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)

    fun updateBackgroundColor(context: Context, imageView: ImageView, choose: BackgroundColorChoose, onFallback: () -> Unit = {}) =
        applyBackgroundColor(context, imageView, choose, onFallback)
}
