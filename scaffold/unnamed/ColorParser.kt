// Temporary scaffold for unnamed.ColorParser (icons, A04).
package unnamed

object ColorParser {
    fun parseColorOrDefault(color: String): Int = 0
    fun parseColor(color: String): Int = 0
}
