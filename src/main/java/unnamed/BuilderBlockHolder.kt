/*
 * Holds a suspending block that runs in RestrictedScope, taking T and returning R.
 */
package unnamed

@SinceKotlin("1.7")
class BuilderBlockHolder<T, R>(
    val block: suspend RestrictedScope<T, R>.(T) -> R
)
