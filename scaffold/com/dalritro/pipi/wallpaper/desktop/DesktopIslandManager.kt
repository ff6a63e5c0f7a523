package com.dalritro.pipi.wallpaper.desktop

import android.app.Application

object DesktopIslandManager {
    fun attachApplication(application: Application) {}
    fun onIslandCommand(command: String) {}
}
