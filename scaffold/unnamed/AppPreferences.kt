package unnamed

import android.graphics.Bitmap
import com.blankj.utilcode.util.SPUtils

object AppPreferences {
    val spUtils: SPUtils get() = TODO()

    fun loadBitmap(path: String, size: Int): Bitmap? = TODO()
}
