/*
 * Builds a zero-length typed array by casting an arrayOfNulls result.
 */
package unnamed

@Suppress("UNCHECKED_CAST")
inline fun <reified T> emptyArray(): Array<T> = arrayOfNulls<T>(0) as Array<T>
