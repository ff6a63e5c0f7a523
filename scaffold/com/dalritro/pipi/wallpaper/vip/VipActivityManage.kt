package com.dalritro.pipi.wallpaper.vip

import android.app.Activity

import android.content.Context
import com.dalritro.pipi.wallpaper.base.EventHelper

object VipActivityManage {
    fun openVipPage(context: Context, eventHelper: EventHelper?) {}
    fun open(activity: Activity) {}
}
