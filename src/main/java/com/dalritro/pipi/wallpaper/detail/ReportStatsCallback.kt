/*
 * JSON callback that only logs the type and id, adding the word failed on error. The response body
 * is never read.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.AdNetwork

/** 浏览、下载等统计上报（类型 [type]，壁纸 [id]）的回调 */
class ReportStatsCallback(private val type: Int, private val id: Int) : AdNetwork.JsonCallback {
    override fun onSuccess(result: JSONObject?) {
        Tag.info("stats $type $id")
    }

    override fun onError(result: JSONObject?) {
        Tag.info("stats $type $id failed")
    }
}
