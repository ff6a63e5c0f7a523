/*
 * Two identical ways to build a Pair from two values.
 */
package unnamed

/**
 * Pair 的构造
 */
object PairFactory {
    fun <A, B> pairOf(first: A, second: B): Pair<A, B> = Pair(first, second)

    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)
}
