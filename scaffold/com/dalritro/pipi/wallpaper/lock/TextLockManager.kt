package com.dalritro.pipi.wallpaper.lock

import android.content.Context

object TextLockManager {
    fun bindServiceIfEnabled(context: Context) {}
}
