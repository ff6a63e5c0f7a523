@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.newCoroutineContext

/**
 * Creates a coroutine and returns its future result as a [Deferred].
 */
public fun <T> CoroutineScope.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    val newContext: CoroutineContext = newCoroutineContext(context)
    val coroutine: CoroutineCoroutine<T> =
        if (start.isLazy)
            LazyDeferredCoroutine(newContext, block) else
            CoroutineCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Calls `block` with a new coroutine context on a specified dispatcher.
 */
@Suppress("NOTHING_TO_INLINE")
private suspend inline fun <T> withDispatcherInline(
    dispatcher: CoroutineDispatcher,
    noinline block: suspend CoroutineScope.() -> T
): T =
    withContext(dispatcher, block)


/**
 * Calls `block` with a new coroutine context on a specified dispatcher.
 */
public suspend fun <T> withDispatcher(
    dispatcher: CoroutineDispatcher,
    block: suspend CoroutineScope.() -> T
): T =
    withContext(dispatcher, block)

/**
 * Calls the specified suspending block with a given coroutine context, suspends
 * until it completes, and returns the result.
 */
public suspend fun <T> withContext(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
    val oldContext: CoroutineContext = uCont.context
    val newContext: CoroutineContext = oldContext.newCoroutineContext(context)
    // always check for cancellation of new context
    CoroutineScopeHelper.ensureActive(newContext)
    // FAST PATH #1 -- new context is the same as the old one
    if (newContext === oldContext) {
        val coroutine: ScopeCoroutine<T> = ScopeCoroutine(newContext, uCont)
        return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
    }
    // FAST PATH #2 -- the new dispatcher is the same as the old one
    if (newContext.get(ContinuationInterceptor.Key) == oldContext.get(ContinuationInterceptor.Key)) {
        val coroutine: UndispatchedCoroutine<T> = UndispatchedCoroutine(newContext, uCont)
        val oldValue = updateThreadContext(newContext, null)
        try {
            return@sc coroutine.startUndispatchedOrReturn(coroutine, block)
        } finally {
            restoreThreadContext(newContext, oldValue)
        }
    }
    // SLOW PATH -- use new dispatcher
    val coroutine: DispatchedCoroutine<T> =
        DispatchedCoroutine(newContext, uCont)
    block.startCoroutineCancellable(coroutine, coroutine)
    coroutine.getResult()
}


/**
 * Launches a new coroutine and returns a reference to it as a [CoroutineJob].
 *
 */
public fun CoroutineScope.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): CoroutineJob {
    val newContext: CoroutineContext = newCoroutineContext(context)
    val coroutine =
        if (start.isLazy)
            LazyStandaloneCoroutine(newContext, block) else
            StandaloneCoroutine(newContext, true)
    coroutine.start(start, coroutine, block)
    return coroutine
}

private const val START_DEFAULT = 0
private const val START_LAZY = 1
private const val START_ATOMIC = 2
