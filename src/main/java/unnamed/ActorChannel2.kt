/*
 * A channel-backed coroutine that attaches to the parent job from its context, cancels its receive
 * side when it is cancelled, and passes exceptions to handleCoroutineException.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

internal open class ActorChannel2<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    startAtomically: Boolean
) : AbstractChannel<E>(parentContext, channel, false, startAtomically), SendChannel2<E> {

    init {
        initParentJob(parentContext[CoroutineJob.Key])
    }

    override fun onCancelled(cause: Throwable?) {
        // A null cause stays null, and any other non-cancellation cause is wrapped so the channel
        // always receives a CancellationException.
        val cancelledException = cause?.let {
            it as? CancellationException ?:
                    createCancellationException(simpleClassName(this) + " was cancelled", it)
        }
        receiveChannel().cancel(cancelledException)
    }

    override fun onException(e: Throwable): Boolean {
        handleCoroutineException(context, e)
        return true
    }
}
