/*
 * Parses a VipProductV2Wrap from the response and passes the first entry of its commodityList to
 * successCallback. A null response, a null wrapper or a failed request goes to failureCallback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductV2Wrap
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder

/**
 * 回调商品列表中的第一个商品，解析不到时走失败回调
 */
class SingleProductCallback(
    private val successCallback: (VipProductBean?) -> Unit,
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
            // A null commodityList delivers null to successCallback, while an empty one makes
            // first() throw before any callback runs.
            successCallback.invoke(it.commodityList?.first())
        } ?: failureCallback.invoke()
    }

    override fun onFailure(json: JSONObject?) {
        failureCallback.invoke()
    }
}
