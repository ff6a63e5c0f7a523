/*
 * Holds one process-wide RequestBuilder, and headers() yields null rather than throwing when
 * initBuilder has not yet been called.
 */
package unnamed

import org.json.JSONObject

object RequestBuilderHolder {

    lateinit var builder: RequestBuilder

    fun initBuilder(builder: RequestBuilder) {
        this.builder = builder
    }

    fun headers(): JSONObject? = if (::builder.isInitialized) builder.getHeaders() else null

    interface RequestBuilder {
        fun getHeaders(): JSONObject?
    }
}
