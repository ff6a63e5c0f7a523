/*
 * Single-method interface, usable as a Kotlin lambda, that signals close.
 */
package unnamed

fun interface PaySuccessfulCallback {
    fun close()
}
