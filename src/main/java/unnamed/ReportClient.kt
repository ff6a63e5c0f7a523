/*
 * Posts a JSON body to a fixed URL through AdNetwork and hands the reply to the callback.
 */
package unnamed

import org.json.JSONObject

/**
 * 上报接口：以 JSON 提交，结果交给回调
 */
class ReportClient {
    fun send(body: JSONObject, callback: ResponseHandler.ReportCallback) {
        AdNetwork.RequestBuilder().setUrl(StringDecoder.decode("")).setBody(body).setCallback(callback).execute()
    }
}
