package com.dalritro.pipi.wallpaper.desktop

import android.app.Application

object DesktopIslandManager {
    fun attachApplication(application: Application) {}
    fun onForegroundAppChanged(packageName: String) {}
}
