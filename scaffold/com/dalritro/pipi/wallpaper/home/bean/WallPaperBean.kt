package com.dalritro.pipi.wallpaper.home.bean

class WallPaperBean {
    var localPathBean: LocalPathBean? = null
}
