package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import com.blankj.utilcode.util.SPUtils

/** The app's preferences, and the bitmap steps of making a wallpaper from a photo. */
object AppPreferences {
    val spUtils: SPUtils get() = SPUtils.getInstance()

    fun getPreferences(): SPUtils = spUtils

    /** Copies the file at [from] to [to]; false if there is none or it cannot be copied. */
    fun copyFile(from: String?, to: String): Boolean = try {
        from != null && java.io.File(from).copyTo(java.io.File(to), true).exists()
    } catch (e: Exception) {
        false
    }

    fun loadBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    /** Writes the bitmap as a PNG named [name] in [dir]; false if it cannot be written. */
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean = try {
        java.io.File(dir).mkdirs()
        java.io.File(dir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }

    /** Decodes the image at about [size] pixels on its shorter side. */
    fun loadBitmap(path: String?, size: Int): Bitmap? {
        if (path == null) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (minOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** Scales the bitmap to cover [width] x [height] and cuts out the middle. */
    fun cropSquare(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(result).drawBitmap(bitmap, null, RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    /** Blurs by scaling down by [radius] and back up with filtering. */
    fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / radius), maxOf(1, bitmap.height / radius), true)
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** Lays [foreground] over the middle of [background], fitted inside it. */
    fun composite(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val scale = minOf(result.width.toFloat() / foreground.width, result.height.toFloat() / foreground.height)
        val w = (foreground.width * scale).toInt()
        val h = (foreground.height * scale).toInt()
        val left = (result.width - w) / 2
        val top = (result.height - h) / 2
        Canvas(result).drawBitmap(foreground, null, Rect(left, top, left + w, top + h), Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }
}
