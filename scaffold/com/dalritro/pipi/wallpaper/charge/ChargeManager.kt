package com.dalritro.pipi.wallpaper.charge

import android.app.Application

import android.app.Activity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

object ChargeManager {
    fun saveWallPaper(activity: Activity, bean: WallPaperBean) {}
    fun isVoiceOn(): Boolean = false
    fun openVoice() {}
    fun closeVoice() {}
    fun attach(application: Application) {}
}
