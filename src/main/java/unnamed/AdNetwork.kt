/*
 * Singleton JSON-over-HTTP helper. Callers fill a RequestBuilder with a url, headers, a JSON body
 * and a callback. execute then posts the body as UTF-8 JSON through a lazily created OkHttpClient.
 * Success and the handled failures (bad URL, network error, unreadable body, non-2xx status) all
 * go through deliver. deliver posts them to the main-thread Handler, so callbacks do not run on
 * OkHttp's threads.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * 应用接口的 HTTP 客户端：以 JSON 提交请求，在主线程回调 JSON 结果
 */
object AdNetwork {

    private val client by lazy { OkHttpClient() }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    interface JsonCallback {
        fun onSuccess(result: JSONObject?)

        /** 请求或解析失败；默认交给 onError */
        fun onFailure(result: JSONObject?) {
            onError(result)
        }

        fun onError(result: JSONObject?) {}
    }

    interface Callback2 : JsonCallback

    class RequestBuilder {
        var url: String = ""
            private set
        var body: JSONObject = JSONObject()
            private set
        /**
         * A later value for the same key replaces the earlier one. addHeaders copies each JSON key
         * with optString, so a numeric value such as 5 is sent as "5".
         */
        val headers = HashMap<String, String>()
        var callback: JsonCallback? = null
            private set

        fun setUrl(url: String) = apply { this.url = url }

        fun setBody(body: JSONObject) = apply { this.body = body }

        fun setCallback(callback: JsonCallback?) = apply { this.callback = callback }

        fun addHeaders(json: JSONObject?) = apply {
            json?.keys()?.forEach { headers[it] = json.optString(it) }
        }

        fun execute() = AdNetwork.execute(this)
    }

    fun execute(builder: RequestBuilder) {
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; that case is
        // reported as a failure with null instead of propagating.
        val request = try {
            Request.Builder().url(builder.url)
                .apply { builder.headers.forEach { (key, value) -> header(key, value) } }
                .post(builder.body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
        } catch (e: IllegalArgumentException) {
            deliver(builder.callback, null, false)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver(builder.callback, null, false)
            }

            override fun onResponse(call: Call, response: Response) {
                // Runs on OkHttp's callback thread. A missing body, a body that is not JSON or a
                // body that is not a JSON object gives null. finally closes the response either
                // way.
                val json = try {
                    response.body?.string()?.let { JSONObject(it) }
                } catch (e: Exception) {
                    null
                } finally {
                    response.close()
                }
                // Success needs both a 2xx status and a parsed object. A 500 with a JSON error
                // body goes to onFailure with that JSON, and a 200 with plain text goes to
                // onFailure with null.
                deliver(builder.callback, json, response.isSuccessful && json != null)
            }
        })
    }

    /**
     * A null callback makes the posted task do nothing.
     */
    private fun deliver(callback: JsonCallback?, json: JSONObject?, success: Boolean) {
        mainHandler.post {
            if (success) callback?.onSuccess(json) else callback?.onFailure(json)
        }
    }
}
