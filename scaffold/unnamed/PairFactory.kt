package unnamed

object PairFactory {
    fun <A, B> pairOf(first: A, second: B): Pair<A, B> = TODO()
}
