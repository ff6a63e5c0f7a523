// Stand-in for Drake Net's request functions (com.drake.net, not served): Post sends through OkHttp off the main thread.
package com.drake.net

import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import java.lang.reflect.Type
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/** Sends a POST to [path]; the result is converted to [M] by the request's converter. */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob(this.coroutineContext[Job])) {
    val request = BodyRequest()
    request.setUrl(path)
    request.setMethod(Method.POST)
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.intercept(request)
    request.execute<M>(typeOf<M>().javaType)
})

@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun <M> BodyRequest.execute(type: Type): M {
    val response = client.newCall(build()).execute()
    try {
        return converter.onConvert<M>(type, response) as M
    } catch (e: Throwable) {
        if (e is CancellationException || e is NetException) throw e
        throw ConvertException(response, "Converting to $type failed", e)
    }
}
