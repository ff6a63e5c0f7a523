/*
 * Passes the author request to a new EventReporter's report65 with the caller's listener.
 */
package unnamed

import org.json.JSONObject

/**
 * 作者主页的数据请求
 */
class AuthorModel {
    fun requestAuthorInfo(params: JSONObject, listener: AdNetwork.Callback2) {
        EventReporter().report65(params, listener)
    }
}
