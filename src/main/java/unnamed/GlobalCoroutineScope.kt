package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.DelicateCoroutinesApi

/**
 * 为全局协程作用域，上下文为空
 */
@DelicateCoroutinesApi
object GlobalCoroutineScope : CoroutineScope {

    //协程上下文，不做任何处理
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
