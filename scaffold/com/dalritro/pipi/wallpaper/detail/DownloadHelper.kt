package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import unnamed.DownloadCallback

object DownloadHelper {
    fun init(context: Context) {}
    fun download(url: String?, path: String, callback: DownloadCallback<String>) {}
}
