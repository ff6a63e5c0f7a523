/*
 * Declares a coroutine context element that receives exceptions through handleException and is
 * stored under its companion key.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

/**
 * 自定义异常处理器：
 *      父接口为[CoroutineContext.Element]，作为CoroutineContext的单个元素；
 */
interface ExceptionHandler : CoroutineContext.Element {

    /**
     * Lookups such as context[ExceptionHandler] use this companion as the key.
     */
    companion object Key : CoroutineContext.Key<ExceptionHandler>

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handleException(context: CoroutineContext, exception: Throwable)
}
