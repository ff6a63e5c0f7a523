/*
 * Maps a 0..100 percentage to an ImageView's image alpha. The other alpha entry points all forward
 * to applyAlpha, and applyTo only swaps the image resource.
 */
package unnamed

import android.widget.ImageView

/**
 * 背景不透明度，alpha 取 0..100
 */
object BackgroundAlphaSetter {

    fun applyAlpha(imageView: ImageView, alpha: Int) {
        // Input is clamped, then scaled with integer division: 50 gives 50*255/100 = 127, and 150
        // clamps to 100 and gives 255.
        imageView.imageAlpha = alpha.coerceIn(0, 100) * 255 / 100
    }

    fun setAlpha(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)

    fun setBackgroundAlpha(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)

    fun update(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)

    fun getCurrentDarkMask(imageView: ImageView, alpha: Int) = applyAlpha(imageView, alpha)

    fun applyTo(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }
}
