package unnamed

import org.json.JSONObject

/**
 * 作者主页的数据请求
 */
class AuthorModel {
    fun requestAuthorInfo(params: JSONObject, listener: AdNetwork.Callback2) {
        EventReporter().report65(params, object : AdNetwork.JsonCallback() {
            override fun onSuccess(data: JSONObject?) {
                listener.onSuccess(data)
            }

            override fun onError(data: JSONObject?) {
                listener.onFailure(data)
            }
        })
    }
}
