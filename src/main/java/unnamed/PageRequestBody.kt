/*
 * A JSONObject built from key-value pairs; FormParams names the same class.
 */
package unnamed

import org.json.JSONObject

/**
 * 以 JSON 提交的请求参数
 */
class PageRequestBody(vararg params: Pair<String, Any?>) : JSONObject(mapOf(*params))

typealias FormParams = PageRequestBody
