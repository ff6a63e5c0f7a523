/*
 * Forwards a JSON request result to an optional LoginCallback. It passes the response on success
 * and calls onFailed with no detail on error; a null callback turns both into no-ops.
 */
package com.dalritro.pipi.wallpaper.detail

import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.LoginCallback

/** 3D 壁纸设置结果上报的回调，转给调用方 */
class Report3DCallbackWrapper(private val callback: LoginCallback?) : AdNetwork.JsonCallback {
    override fun onSuccess(result: JSONObject?) {
        callback?.onSuccess(result)
    }

    override fun onError(result: JSONObject?) {
        callback?.onFailed()
    }
}
