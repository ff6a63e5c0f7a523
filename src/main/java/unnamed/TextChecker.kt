/*
 * isEmpty is true for a null or zero-length CharSequence; text made only of spaces is not empty.
 */
package unnamed

object TextChecker {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
