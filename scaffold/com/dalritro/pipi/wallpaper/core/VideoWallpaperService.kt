package com.dalritro.pipi.wallpaper.core

import android.content.Context

class VideoWallpaperService {
    companion object {
        fun muteVoice(context: Context) {}
        fun unmuteVoice(context: Context) {}
    }
}
