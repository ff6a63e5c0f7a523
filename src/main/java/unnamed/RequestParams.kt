package unnamed

import org.json.JSONObject

/**
 * 请求体：键值对组成的 JSON
 */
class RequestParams(vararg pairs: Pair<String, Any?>) : JSONObject(mapOf(*pairs))
