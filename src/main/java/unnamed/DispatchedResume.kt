/*
 * When run, it resumes the held continuation with Unit through the dispatcher's resumeUndispatched
 * extension.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * 在指定调度器上以非派发方式恢复协程的 Runnable
 */
class DispatchedResume(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {

    override fun run() {
        with(continuation) {
            dispatcher.resumeUndispatched(Unit)
        }
    }
}
