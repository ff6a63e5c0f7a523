package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Concurrent operations that support delay.
 */
@InternalCoroutinesApi
public interface Delay {
    /**
     * Delays the coroutine for at least the given [time] without blocking a thread and
     * resumes it afterwards. Does nothing when [time] is not positive.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Deprecated without replacement as an internal method never intended for public use")
    public suspend fun delay(time: Long) {
        if (time <= 0) return // don't delay
        return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
            scheduleResumeAfterDelay(time, cont)
        }
    }

    /**
     * Schedules resume of a specified [continuation] after a specified delay [timeMillis].
     */
    public fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>)

    /**
     * Schedules invocation of a specified [block] after a specified delay [timeMillis].
     * The resulting [DisposableHandle] can be used to cancel the invocation.
     * By default this is handed over to the default delay.
     */
    public fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle =
            DefaultDelayProvider.getDefaultDelay().invokeOnTimeout(timeMillis, block, context)

}
