package com.dalritro.pipi.wallpaper.lock

import android.content.Context

object TextLockManager {
    fun getPageTag(tag: String?): String = ""
    fun isVoiceOpen(): Boolean = false
    fun openVoice() {}
    fun isServiceRunning(): Boolean = false
    fun markServiceRunning() {}
    fun markServiceStopped() {}
    fun bindServiceIfEnabled(context: Context) {}
}
