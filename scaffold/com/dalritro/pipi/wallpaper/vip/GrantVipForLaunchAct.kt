package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.EventHelper

class GrantVipForLaunchAct : AppCompatActivity() {
    companion object {
        fun start(activity: Activity, helper: EventHelper) {}
    }
}
