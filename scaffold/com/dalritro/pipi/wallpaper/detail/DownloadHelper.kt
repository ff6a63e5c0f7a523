// Temporary scaffold for DownloadHelper (detail, A03), in the shape of the detail branch.
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DownloadCallback

object DownloadHelper {
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?, type: Int = -1) {}
    fun download(url: String?, savePath: String, callback: DownloadCallback<String>?) {}
}
