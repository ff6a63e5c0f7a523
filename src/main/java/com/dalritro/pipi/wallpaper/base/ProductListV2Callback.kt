/*
 * Parses a VipProductV2Wrap from one string field of the response and hands its commodityList to
 * successCallback as a new ArrayList. A null response, a null wrapper or a failed request goes to
 * failureCallback instead.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductV2Wrap
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder

internal class ProductListV2Callback(
    private val successCallback: (ArrayList<VipProductBean>) -> Unit,
    private val failureCallback: () -> Unit
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        val list = json?.let {
            GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                VipProductV2Wrap::class.java
            )
        }
        list?.let {
            // A wrapper with a null commodityList still counts as success and delivers an empty
            // list.
            successCallback.invoke(ArrayList<VipProductBean>(it.commodityList.orEmpty()))
        } ?: failureCallback.invoke()
    }

    override fun onFailure(json: JSONObject?) {
        failureCallback.invoke()
    }
}
