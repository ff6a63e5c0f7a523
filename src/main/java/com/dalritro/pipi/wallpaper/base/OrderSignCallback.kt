package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder
import unnamed.fe4
import unnamed.qj4

class OrderSignCallback(
    private val signedCallback: qj4<fe4>,
    private val unsignedCallback: qj4<fe4>
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        json?.let {
            val state = GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                OrderSignState::class.java
            )
            state?.let {
                when (it.signStatus) {
                    2 -> signedCallback.invoke()
                    else -> unsignedCallback.invoke()
                }
            }
        }
    }

    override fun onFailure(json: JSONObject?) {
        signedCallback.invoke()
    }
}
