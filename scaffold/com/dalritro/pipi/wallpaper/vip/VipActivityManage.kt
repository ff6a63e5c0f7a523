package com.dalritro.pipi.wallpaper.vip

import android.app.Activity

object VipActivityManage {
    fun open(activity: Activity) {}
}
