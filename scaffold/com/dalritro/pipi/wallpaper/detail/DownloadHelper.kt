// Temporary scaffold for DownloadHelper (detail, A03), in the shape of the detail branch.
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback

object DownloadHelper {
    fun download(url: String?, savePath: String, callback: DownloadCallback<String>?) {}
}
