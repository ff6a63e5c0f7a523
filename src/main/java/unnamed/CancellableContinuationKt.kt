/*
 * Helpers for suspending through a cancellable continuation. Both inline suspend functions take
 * the current continuation and wrap its intercepted form in a CancellableContinuationImpl. They
 * then let the block register or resume it and return either its result or the suspension marker,
 * reporting a suspension to the debug probes. attachHandler and removeOnCancel register
 * cancellation handlers that dispose a handle or remove a list node.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

@InternalCoroutinesApi
internal fun CancellableContinuation<*>.attachHandler(
    handle: DisposableHandle
) {
    invokeOnCancellation(DisposeOnCancel(handle))
}

internal fun CancellableContinuation<*>.removeOnCancel(node: LockFreeLinkedListNode) =
    invokeOnCancellation(RemoveOnCancel(node))

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun <T> inlineSuspend(
    crossinline block: (CancellableContinuation<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val cUnint = uCont.intercepted()
    val cCancellable = cUnint.getOrCreateCancellable()
    block(cCancellable)
    val res = cCancellable.getResult()
    // The probe gets the original uncaught continuation, and only when the result is the
    // suspension marker.
    if (res === COROUTINE_SUSPENDED) DebugProbes.probeCoroutineSuspended(uCont)
    res
}

internal fun <T> Continuation<T>.getOrCreateCancellable(): CancellableContinuationImpl<T> {
    // 非 DispatchedContinuation 无可复用实例，直接新建
    if (this !is DispatchedContinuation) return CancellableContinuationImpl(this, 1)
    var cCancellable = reusableCancellableContinuation
    // A missing or non-reusable cached instance is replaced by a new one, which this code does not
    // store back.
    if (cCancellable == null || !cCancellable.isReusable) cCancellable = CancellableContinuationImpl(this, 2)
    return cCancellable
}

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun <T> suspendUndispatched(
    crossinline block: (CancellableContinuation<T>) -> Unit
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val cUnint = uCont.intercepted()
    // Unlike inlineSuspend, this path always builds a new instance and calls initCancellability
    // before the block runs.
    val cCancellable = CancellableContinuationImpl(cUnint, 1)
    cCancellable.initCancellability()
    block(cCancellable)
    val res = cCancellable.getResult()
    if (res === COROUTINE_SUSPENDED) DebugProbes.probeCoroutineSuspended(uCont)
    res
}
