/*
 * Forwards a JSON result to an optional LoginCallback. On error it first logs the type and id
 * given at construction, so the log line is written even when the callback is null.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.LoginCallback

/** 设置结果上报（类型 [type]，壁纸 [id]）的回调，转给调用方 */
class ReportCallbackWrapper(private val callback: LoginCallback?, private val type: Int, private val id: Int) : AdNetwork.JsonCallback {
    override fun onSuccess(result: JSONObject?) {
        callback?.onSuccess(result)
    }

    override fun onError(result: JSONObject?) {
        Tag.info("report $type $id failed")
        callback?.onFailed()
    }
}
