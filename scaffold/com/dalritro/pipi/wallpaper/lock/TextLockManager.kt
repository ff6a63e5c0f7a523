package com.dalritro.pipi.wallpaper.lock

import android.content.Context

object TextLockManager {
    fun initService(context: Context) {}
}
