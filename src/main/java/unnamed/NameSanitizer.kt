/*
 * Turns each non-letter, non-digit character into '_'; "a-b c" becomes "a_b_c".
 */
package unnamed

import kotlin.jvm.JvmStatic

object NameSanitizer {

    private val NON_ALPHANUMERIC = Regex("[^\\p{L}\\p{Digit}]")

    @JvmStatic
    fun sanitizeName(name: String): String {
        return name.replace(NON_ALPHANUMERIC, "_")
    }
}
