package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback

object DownloadHelper {
    fun download(url: String?, path: String, callback: DownloadCallback<String>) {}
}
