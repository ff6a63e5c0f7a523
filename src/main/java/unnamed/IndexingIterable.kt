/*
 * Each iterator() call builds a fresh iterator from the factory and wraps it in IndexingIterator.
 */
package unnamed

internal class IndexingIterable<out T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> {
        return IndexingIterator(iteratorFactory())
    }
}
