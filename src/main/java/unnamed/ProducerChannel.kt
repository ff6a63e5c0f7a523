/*
 * A channel whose producer block is created at construction but launched only in onStartSending.
 * Every send path (send, offer, offerInternal, selectSend) and close calls start() before passing
 * work to ActorChannel. This lets the first use of the channel trigger the block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

internal class ProducerChannel<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    block: suspend ActorScope<E>.() -> Unit
) : ActorChannel<E>(parentContext, channel, active = false), SelectClause2<E, SendChannel<E>> {

    // Created up front, started only when sending begins
    private var continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStartSending() {
        // This is the only place in this class where the continuation made at construction is
        // started.
        continuation.startCoroutineCancellable(this)
    }

    override suspend fun send(element: E) {
        start()
        return super.send(element)
    }

    override fun offer(element: E): Boolean {
        start()
        return super.offer(element)
    }

    override fun asSendChannel(): SelectClause2<E, SendChannel<E>> = this
    override fun close(cause: Throwable?): Boolean {
        /*
         * Close first, then start the coroutine
         */
        val result = super.close(cause)
        // The close result is captured before start(), so close still returns its own result even
        // though the block is started afterwards.
        start()
        return result
    }
    override fun offerInternal(element: E): Any {
        start()
        return super.offerInternal(element)
    }

    override fun <R> selectSend(select: SelectInstance<R>, element: E, block: suspend (SendChannel<E>) -> R) {
        start()
        // The select is handed to the parent's send clause rather than to this object, which
        // asSendChannel returns.
        return super.asSendChannel().selectSend(select, element, block)
    }
}
