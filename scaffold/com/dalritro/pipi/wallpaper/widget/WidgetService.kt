package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.IBinder

class WidgetService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
