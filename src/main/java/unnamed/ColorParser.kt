/*
 * Parses color strings with Color.parseColor and falls back to white or to transparent 0 when it
 * throws; debug text is toasted only in debug mode.
 */
package unnamed

import android.graphics.Color

import com.blankj.utilcode.util.ToastUtils

fun String.debugLog() {
   if (HostAppConfig.isDebugMode()){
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

    /** 解析失败时为 0（透明） */
    fun parseColor(color: String): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        // Unlike parseColorOrDefault, an unparsable string gives 0, not white.
        0
    }

    fun debugLog(text: String) = text.debugLog()

    fun parse(color: String): Int = color.parseColorOrDefault()
}
