package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder
import unnamed.bk4
import unnamed.fe4
import unnamed.qj4

/**
 * 解析商品列表，解析不到时走失败回调
 */
class ProductListCallback(
    private val successCallback: bk4<ArrayList<VipProductBean>, fe4>,
    private val failureCallback: qj4<fe4>
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        val list = json?.let {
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
