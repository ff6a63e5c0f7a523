/*
 * Wraps a Kotlin no-argument Unit function in a java.lang.Runnable that invokes it.
 */
package unnamed

fun kotlin.Function0<Unit>.toRunnable(): java.lang.Runnable {
    return java.lang.Runnable { this() }
}
