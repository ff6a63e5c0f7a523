package com.dalritro.pipi.wallpaper.base.ad.bean

class InnerAdConfigBean {
    var queryIndexShowProbability: Int = 0
    var wallpaperDetailSlideInterval: Int = 0
    var newUserVipPopCount: Int = 0
    var oldUserVipPopCount: Int = 0
    var assortedVideoId: Int = 0
    var alipayRemainTime: Int = 0
}
