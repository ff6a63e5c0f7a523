package com.dalritro.pipi.wallpaper.detail

import android.content.Context

object DownloadHelper {
    fun init(context: Context) {}
}
