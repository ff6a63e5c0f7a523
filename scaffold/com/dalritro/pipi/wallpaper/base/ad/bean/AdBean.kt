package com.dalritro.pipi.wallpaper.base.ad.bean

class AdBean {
    var adOpenState: Int = 0
}
