/*
 * Builds an OkHttp GET request for the URL, tagged with the timestamp given at construction.
 */
package unnamed

import okhttp3.Request

/**
 * 以时间戳为请求标记构建 GET 请求
 */
class RequestBuilder(private val timestamp: String) {
    fun buildRequest(url: String): Request = Request.Builder().url(url).tag(timestamp).get().build()
}
