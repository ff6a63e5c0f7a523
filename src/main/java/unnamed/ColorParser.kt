package unnamed

import android.graphics.Color

import com.blankj.utilcode.util.ToastUtils

fun String.debugLog() {
   if (AppConfig2.isDebugMode()){
       ToastUtils.showShort("DEBUG: $this")
   }
}

fun String.parseColorOrDefault(): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        Color.WHITE
    }
}

object ColorParser {
    fun parseColorOrDefault(color: String): Int = color.parseColorOrDefault()

    fun parseColor(color: String): Int = color.parseColorOrDefault()

    fun parse(color: String): Int = color.parseColorOrDefault()

    fun debugLog(message: String) = message.debugLog()
}
