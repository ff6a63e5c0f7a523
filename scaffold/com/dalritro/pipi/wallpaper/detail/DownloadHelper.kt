package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import unnamed.DownloadCallback

object DownloadHelper {
    fun download(context: Context, bean: com.dalritro.pipi.wallpaper.home.bean.WallPaperBean, callback: unnamed.DownloadCallback<com.dalritro.pipi.wallpaper.home.bean.WallPaperBean>?, type: Int = -1) {}
    fun download(url: String?, savePath: String, callback: unnamed.DownloadCallback<String>?) {}
    fun init(context: Context) {}
    fun keepOnlyLatestThirdPartyCache() {}
}
