package com.dalritro.pipi.wallpaper.web

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {
    enum class WebInfo { VIDEO_BELL }

    companion object {
        fun start(context: Context, info: WebInfo) {}
    }
}
