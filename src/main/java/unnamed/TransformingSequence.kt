/*
 * Lazily applies a transformer to each source element, one per next call, and can pass both on to
 * FlatteningSequence.
 */
package unnamed

class TransformingSequence<T, R> : Sequence<R> {
    private val sequence: Sequence<T>
    private val transformer: (T) -> R

    constructor(sequence: Sequence<T>, transformer: (T) -> R) {
        this.sequence = sequence
        this.transformer = transformer
    }

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            /**
             * Each iterator() call opens a fresh source iterator, so separate iterations share no
             * position here.
             */
            val iterator = sequence.iterator()
            override fun hasNext() = iterator.hasNext()
            override fun next() = transformer(iterator.next())
        }
    }

    fun <E> flatten(iterator: (R) -> Iterator<E>): Sequence<E> {
        return FlatteningSequence(sequence, transformer, iterator)
    }
}
