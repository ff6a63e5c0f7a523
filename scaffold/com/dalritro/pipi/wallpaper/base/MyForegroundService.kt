package com.dalritro.pipi.wallpaper.base

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

open class MyForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun start(service: Service) {}
    }
}
