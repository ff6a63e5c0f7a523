package com.dalritro.pipi.wallpaper.base.ad.bean

class InnerAdConfigBean {
    var queryIndexShowProbability: Int = 0
}
