// Temporary scaffold for TouchWallpaperBean (touch wallpaper, A06).
package com.dalritro.pipi.wallpaper.touch_wallpaper

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

class TouchWallpaperBean : BaseBean() {
    var id: String = ""
    var wallpaperName: String? = ""
    var previewImage: String? = ""
    var imageGroup: ArrayList<BigImageBean>? = null
    override fun getExecId(): String = id
    override fun getExecVipFeatures(): Int = 0
}
