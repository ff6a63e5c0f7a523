/*
 * Encodes the pairs to JSON bytes once at construction, so contentLength equals what writeTo
 * writes; a repeated key keeps its last value.
 */
package unnamed

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import org.json.JSONObject

/**
 * 请求参数以 JSON 发送
 */
class ParamsBody(vararg params: Pair<String, Any?>) : RequestBody() {
    private val content = JSONObject(mapOf(*params)).toString().toByteArray()

    override fun contentType() = "application/json; charset=utf-8".toMediaType()

    override fun contentLength() = content.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }
}
