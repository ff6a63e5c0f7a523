/*
 * Reads a sign state from the JSON response and routes it to one of two callbacks: signedCallback
 * when signStatus is 2, and unsignedCallback for any other value. A failed request also runs
 * signedCallback. A null response or an unparsable state runs neither callback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder

class OrderSignCallback(
    private val signedCallback: () -> Unit,
    private val unsignedCallback: () -> Unit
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
