package unnamed

import org.json.JSONObject

object RequestBuilderHolder {

    lateinit var builder: RequestBuilder

    fun initBuilder(builder: RequestBuilder) {
        this.builder = builder
    }

    interface RequestBuilder {
        fun getHeaders(): JSONObject?
    }
}
