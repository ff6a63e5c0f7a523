package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine bound to a channel; closes the channel when it completes or is cancelled.
 */
internal class ActorChannel<E>(
    context: CoroutineContext,
    send: Channel<E>
) : AbstractChannel<E>(context, send, true, true),
    SendChannel<E> {

    override fun onCompleted(value: Unit) {
        _channel.close()
    }

    override val isActive: Boolean
        get() = super.isActive

    override fun onClosed(cause: Throwable, handled: Boolean) {
        if (!_channel.close(cause) && !handled) {
            context.handleCoroutineException(cause)
        }
    }
}
