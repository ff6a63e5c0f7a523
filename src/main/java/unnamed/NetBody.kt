/*
 * Serializes the pairs into JSON bytes once at construction, so contentLength equals what each
 * writeTo call sends; if a key repeats, its last pair wins.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import org.json.JSONObject

/**
 * 请求体：键值对组成的 JSON
 */
class NetBody(vararg params: Pair<String, Any?>) : RequestBody() {
    private val bytes = JSONObject(params.toMap()).toString().toByteArray()

    override fun contentType(): MediaType = "application/json; charset=utf-8".toMediaType()

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        sink.write(bytes)
    }
}
