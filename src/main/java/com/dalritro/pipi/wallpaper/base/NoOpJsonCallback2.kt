/*
 * Has no state, and both handlers return without reading the JSON they receive.
 */
package com.dalritro.pipi.wallpaper.base

import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback

// 无操作成功回调 + 无操作失败回调
internal class NoOpJsonCallback2 : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
    }

    override fun onFailure(json: JSONObject?) {
    }
}
