/*
 * A context element that is its own key, found by `context[CoroutineKeyElement]`.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

object CoroutineKeyElement:CoroutineContext.Element, CoroutineContext.Key<CoroutineKeyElement>{
    override val key: CoroutineContext.Key<*>
        get() = this

}
