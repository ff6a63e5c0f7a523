/*
 * Thin wrappers over Kotlin string functions; in the nullable variants, null text never matches.
 */
package unnamed

object StringTools {
    fun replace(text: String, target: String, replacement: String): String = text.replace(target, replacement)

    fun contains(text: String, sub: String, ignoreCase: Boolean = false): Boolean = text.contains(sub, ignoreCase)

    fun matchesText(text: String?, sub: String): Boolean = text?.contains(sub) == true

    /**
     * Two nulls compare equal; a null and a non-null string do not.
     */
    fun isEqual(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    fun startsWith(text: String?, prefix: String): Boolean = text?.startsWith(prefix) == true
}
