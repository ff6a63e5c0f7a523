/*
 * Builds a Map from pairs; when a key repeats, the last pair wins.
 */
package unnamed

/**
 * Map 的构造
 */
object MapUtils {
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = pairs.toMap()
}
