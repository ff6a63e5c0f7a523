package com.dalritro.pipi.wallpaper.main.ad

import android.app.Activity

class MainActivityAdManage(val activity: Activity) {
    companion object {
        var currentAdEnable: Boolean = true
        fun init() {}
        fun setAdEnabled(enabled: Boolean) {}
    }
}
