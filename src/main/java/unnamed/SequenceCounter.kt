/*
 * Hands out increasing numbers by atomically incrementing a volatile field through a field
 * updater. The field starts at 1, so the first call returns 2.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

internal class SequenceCounter {
    @kotlin.jvm.Volatile
    private var number: Long = 1

    fun nextNumber(): Long = numberUpdater.incrementAndGet(this)

    private companion object {
        private val numberUpdater = AtomicLongFieldUpdater.newUpdater(SequenceCounter::class.java, SequenceCounter::number.name)
    }
}
