package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 广告在第几个为一组
 */
val listDataHelperBannerAdN21Pos: Int
    get() = AdManager.getAdConfig()?.bannerAdN21Pos ?: -1
