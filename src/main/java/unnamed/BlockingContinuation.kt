/*
 * Continuation with an empty context that lets a plain thread block until a coroutine resumes it.
 * resumeWith stores the result and wakes any waiters under this object's monitor.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {
    var result: Result<Unit>? = null

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this) {
            this.result = result
            (this as Object).notifyAll() // wake up waiting thread
        }
    }

    fun await() {
        synchronized(this) {
            // Looping covers spurious wakeups; a result stored before await is returned at once or
            // rethrown if it is a failure.
            while (true) {
                val result = this.result
                if (result != null)
                    return result.getOrThrow() // unwrap result
                (this as Object).wait()
            }
        }
    }
}
