package unnamed

import android.graphics.Bitmap
import com.blankj.utilcode.util.SPUtils

// scaffold: AppPreferences belongs to area A06 (live wallpapers); declarations only
object AppPreferences {
    val spUtils: SPUtils get() = TODO()

    fun getPreferences(): SPUtils = SPUtils.getInstance()

    fun loadBitmap(path: String, size: Int): Bitmap? = TODO()
}
