/*
 * Parses a list of VipProductBean from one string field of the response and hands it to
 * successCallback. A null response, a parse that yields null, or a failed request all go to
 * failureCallback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder

/**
 * 解析商品列表，解析不到时走失败回调
 */
class ProductListCallback(
    private val successCallback: (ArrayList<VipProductBean>) -> Unit,
    private val failureCallback: () -> Unit
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        val list = json?.let {
            // getListType builds the generic list type, so Gson creates VipProductBean items
            // rather than untyped maps.
            GsonUtils.fromJson<ArrayList<VipProductBean>>(
                it.optString(StringDecoder.decode("")),
                GsonUtils.getListType(VipProductBean::class.java)
            )
        }
        list?.let {
            successCallback.invoke(it)
        } ?: failureCallback.invoke()
    }

    override fun onFailure(json: JSONObject?) {
        failureCallback.invoke()
    }
}
