/*
 * Builds a POST BodyRequest, lets the caller and then the global interceptor configure it, runs it
 * as a blocking call, and converts the response to the reified type T.
 */
package com.dalritro.pipi.wallpaper.aimusic

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.request.BodyRequest
import unnamed.RequestConverters
import unnamed.RequestTypes
import unnamed.StringDecoder

@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun <reified T> CoroutineScope.checkOrderNoStatePost(
    path: String,
    tag: Any? = null,
    noinline init: (BodyRequest.() -> kotlin.Unit)? = null
):T  {
    // Throws CancellationException before any work is done if the calling coroutine is already
    // cancelled.
    this.coroutineContext.ensureActive()
    val wg = BodyRequest()
    wg.setUrl(path)
    wg.setMethod(Method.POST)
    // This is null when the scope's context holds no CoroutineExceptionHandler.
    wg.setExceptionHandler(this.coroutineContext[CoroutineExceptionHandler])
    wg.setTag(tag)
    init?.invoke(wg)
    // Runs after init, so the interceptor sees whatever the caller's block set.
    NetConfig.requestInterceptor?.intercept(wg)
    RequestTypes.setType(wg.getRequestType(), typeOf<T>()) // 在请求上记录响应类型
    val request = wg.build()

    // This is a blocking call, and a failure here is not wrapped by the catch below.
    val response = wg.getClient().newCall(request).execute()

    try {
        return RequestConverters.getNetConfig(response.request).onConvert<T>(typeOf<T>().javaType, response) as T
    } catch (throwable: Throwable) {
        // Cancellation and NetException pass through unchanged; any other conversion error becomes
        // a ConvertException that carries the response.
        when (throwable) {
            is CancellationException -> throw throwable
            is NetException -> throw throwable
            else -> throw ConvertException(response, StringDecoder.decode(""), throwable)
        }
    }
}
