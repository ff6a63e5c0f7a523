package com.dalritro.pipi.wallpaper.charge

import android.app.Application

object ChargeManager {
    fun attach(application: Application) {}
}
