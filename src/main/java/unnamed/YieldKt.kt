package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Suspends the current coroutine and dispatches it again, giving other coroutines
 * on the same dispatcher a chance to run.
 */
suspend fun yieldNow() {
    CoroutineScopeHelper.checkContext(coroutineContext)
    suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
        val context = uCont.context
        @Suppress("UNCHECKED_CAST")
        val cont = uCont.intercepted() as? DispatchableContinuation<Unit>
            ?: return@suspendCoroutineUninterceptedOrReturn Unit
        if (cont.dispatcher.isDispatchNeeded(context)) {
            cont.dispatchYield(context, Unit)
        } else {
            // marks whether the dispatch below ran without a real dispatcher
            val marker = YieldMarker()
            cont.dispatchYield(context + marker, Unit)
            if (marker.wasUnconfined) {
                return@suspendCoroutineUninterceptedOrReturn if (yieldUndispatched(cont)) COROUTINE_SUSPENDED else Unit
            }
        }
        COROUTINE_SUSPENDED
    }
}
