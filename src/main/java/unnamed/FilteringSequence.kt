/*
 * Lazily wraps a sequence and yields only the elements whose predicate result equals expected, so
 * passing false yields the elements that fail it. Each iterator looks ahead at most one element,
 * driven by hasNext or next.
 */
package unnamed

public class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val expected: Boolean = true,
    private val predicate: (T) -> Boolean
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val src = sequence.iterator()
        var nextValue: T? = null
        // Starting at -1 makes the first hasNext or next pull from the source; 1 means nextValue
        // holds a match, and 0 means the source is used up.
        var state = STATE_END_OR_TODO
        // Consumes and discards non-matching source elements until it finds a match or the source
        // runs out.
        private fun calcNext() {
            while (src.hasNext()) {
                val obj = src.next()
                if (predicate(obj) == expected) {
                    nextValue = obj
                    state = STATE_HAS_TOKEN
                    return
                }
            }
            state = STATE_END
        }

        override fun next(): T {
            if (state == STATE_END_OR_TODO) calcNext()
            if (state != STATE_HAS_TOKEN) throw NoSuchElementException()
            val obj = nextValue
            // Clearing the slot and resetting the state makes the following call fetch a new
            // element instead of returning this one again.
            nextValue = null
            state = STATE_END_OR_TODO
            @Suppress("UNCHECKED_CAST")
            return obj as T
        }

        override fun hasNext(): Boolean {
            if (state == STATE_END_OR_TODO) calcNext()
            return state == STATE_HAS_TOKEN
        }
    }

    companion object {
        private const val STATE_END_OR_TODO = -1
        private const val STATE_HAS_TOKEN = 1
        private const val STATE_END = 0
    }
}
