/*
 * Both public requests go through post, which sends a JSON body with AdNetwork and hands back
 * either the reply object or null. Each request then reads one string field of the reply and
 * parses it with GsonUtils into a typed list for its callback.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

/** Loads the tabs and the lists of the set-success recommendation dialog; null when the request fails. */
class SetSuccessRecommendRepository {

    private fun post(body: JSONObject, onResult: (JSONObject?) -> Unit) {
        AdNetwork.RequestBuilder()
            .setUrl(StringDecoder.decode(""))
            .setBody(body)
            .setCallback(object : AdNetwork.JsonCallback {
                override fun onSuccess(result: JSONObject?) = onResult(result)

                // The error reply is discarded, so a callback cannot tell an error body apart from
                // a missing reply.
                override fun onError(result: JSONObject?) = onResult(null)
            })
            .execute()
    }

    fun requestTabs(optionType: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        // The body of the tab request carries only the option type, under a single key.
        post(JSONObject().put(StringDecoder.decode(""), optionType)) { json ->
            callback(json?.let {
                GsonUtils.fromJson<List<SetSuccessRecommendTabBean>>(it.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(SetSuccessRecommendTabBean::class.java))
            })
        }
    }

    fun loadRecommendList(execId: String, category: String, optionType: String, callback: (List<BaseBean>?) -> Unit) {
        val body = JSONObject().put(StringDecoder.decode(""), execId).put(StringDecoder.decode(""), category)
            .put(StringDecoder.decode(""), optionType)
        post(body) { json ->
            callback(json?.let {
                // Items are parsed as WallPaperBean and passed on as BaseBean. This works because
                // Kotlin's List is covariant, so List<WallPaperBean> fits List<BaseBean>.
                GsonUtils.fromJson<List<WallPaperBean>>(it.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java))
            })
        }
    }
}
