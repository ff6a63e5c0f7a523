package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class AssortedDecorate(activity: Activity) {
    fun decorate(bean: WallPaperBean?) {}
}
