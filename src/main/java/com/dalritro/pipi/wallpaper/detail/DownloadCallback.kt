/*
 * Download listener that hides the item's progress overlay when the download ends either way. On
 * success it hands the activity, the type and the downloaded bean to
 * WallPaperModuleHelper.downloadForSet. On failure it shows a short toast. Progress updates are
 * ignored, and a null holder simply skips hiding the overlay.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

/**
 * 下载完成后去设置壁纸
 * @param type 0 动态壁纸，1 静态壁纸
 */
class DownloadCallback(
    private val activity: Activity,
    private val type: Int,
    private val holder: BaseViewHolder?
) : unnamed.DownloadCallback<WallPaperBean> {

    private fun hideProgress() {
        holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
    }

    override fun onProgress(current: Int, total: Int) {
    }

    override fun onSuccess(t: WallPaperBean) {
        hideProgress()
        WallPaperModuleHelper.downloadForSet(activity, type, t)
    }

    override fun onFailed() {
        hideProgress()
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
