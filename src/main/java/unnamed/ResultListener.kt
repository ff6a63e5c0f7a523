/*
 * Kotlin single-method listener that receives one value of type T.
 */
package unnamed

interface ResultListener<T> {
    fun onResult(t: T)
}
