/*
 * A fun interface, so a Kotlin lambda can stand in for this one-argument callback.
 */
package unnamed

fun interface DataCallback<T> {
    fun call(data: T)
}
