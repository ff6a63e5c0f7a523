package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 列表中，新服务器返回  在某位置固定放一个广告
 */
val listDataHelperBannerAdFixedPos: Int
    get() = AdManager.getAdConfig()?.bannerAdFixedPos ?: -1
