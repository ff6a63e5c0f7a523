package com.dalritro.pipi.wallpaper

import android.app.Application

class MainApplication : Application() {
    companion object {
        fun getInstance(): MainApplication = TODO()
    }
}
