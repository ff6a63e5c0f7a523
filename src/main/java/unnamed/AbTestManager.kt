/*
 * Keeps the AB group code in a process-wide object. requestAbCode calls the callback on success
 * and on failure alike; a failure keeps the last code (0 until one arrives), and a missing result
 * or field gives 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ABType
import org.json.JSONObject

/**
 * 向服务器请求 AB 分组，失败时按分组 0 处理
 */
object AbTestManager {
    var abCode: Int = 0
        private set

    fun isGroup(type: ABType, group: Int): Boolean = abCode == group

    fun requestAbCode(callback: ValueListener<Any>) {
        EventReporter().report14(object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                abCode = result?.optJSONObject(StringDecoder.decode(""))?.optInt(StringDecoder.decode("")) ?: 0
                callback.call(abCode)
            }

            override fun onFailure(result: JSONObject?) {
                callback.call(abCode)
            }
        })
    }
}
