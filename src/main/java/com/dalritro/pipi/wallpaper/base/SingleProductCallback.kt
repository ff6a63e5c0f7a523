package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.bean.VipProductV2Wrap
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder
import unnamed.bk4
import unnamed.fe4
import unnamed.qj4

/**
 * 回调商品列表中的第一个商品，解析不到时走失败回调
 */
class SingleProductCallback(
    private val successCallback: bk4<VipProductBean?, fe4>,
    private val failureCallback: qj4<fe4>
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        val list = json?.let {
            GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                VipProductV2Wrap::class.java
            )
        }
        list?.let {
            successCallback.invoke(it.commodityList?.first())
        } ?: failureCallback.invoke()
    }

    override fun onFailure(json: JSONObject?) {
        failureCallback.invoke()
    }
}
