package unnamed

import java.util.AbstractCollection

/**
 * Implements [size] through the abstract [count] function.
 */
@SinceKotlin("1.1")
public abstract class AbstractSizedCollection<E> : AbstractCollection<E>() {
    abstract fun count(): Int
    /** Returns the size of this collection. */
    final override val size: Int
        get() = count()

    abstract override fun add(element: E): Boolean
}
