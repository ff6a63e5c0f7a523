/*
 * Pairs an exception with a context that passes every operation to originalContext.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

internal class CoroutineExceptionContext(
    @JvmField val exception: Throwable,
    originalContext: CoroutineContext
) : CoroutineContext by originalContext
