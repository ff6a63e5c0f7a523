/*
 * Reads one string field from a successful JSON response, parses it with Gson into a WallPaperBean
 * list and passes that list to the given lambda, while failure responses are dropped.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.StringDecoder

class MulticlassWallpaperListCallback2(private val callback: (data: ArrayList<WallPaperBean>) -> Unit) : AdNetwork.JsonCallback {
    override fun onSuccess(json: JSONObject?) {

        // A null response means the lambda is never called.
        json?.run {
            val list: ArrayList<WallPaperBean> = GsonUtils.fromJson(
                    optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
            )
            list
        }?.run {
            callback(this)
        }
    }

    override fun onFailure(json: JSONObject?) {
    }
}
