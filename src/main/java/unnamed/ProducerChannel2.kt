/*
 * A channel coroutine whose block is turned into a continuation at construction but only started
 * from `onStart`. `openSubscription` opens the receiving side before calling `start`, so a
 * subscriber exists before the block can send.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.channels.ReceiveChannel

class ProducerChannel2<E>(
    context: CoroutineContext,
    channel:ProducerScope<E>,
        block:suspend SendChannel<E>.()->Unit
) : ChannelCoroutine<E>(context,channel,false)
{
    private val coroutine:Continuation<Unit> = block.createCoroutineUnintercepted(this,this)

    override fun onStart() {
        startCoroutine(coroutine,this)
    }

    override fun openSubscription(): ReceiveChannel<E> {
        val subscription = channel.openSubscription()
        start()
        return subscription
    }
}
