/*
 * Builds debug names. identityHex gives the identity hash in hex, and safeToString falls back to
 * the class name when a continuation's own toString throws.
 */
package unnamed

import kotlin.coroutines.Continuation

internal fun identityHex(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

internal fun safeToString(continuation: Continuation<*>): String {
    if (continuation is ContinuationImpl2) return continuation.toString()
    return runCatching { "$continuation@${identityHex(continuation)}" }
        .getOrElse { "${continuation.javaClass.name}@${identityHex(continuation)}" }
}

internal fun simpleClassName(obj: Any): String = obj.javaClass.simpleName
