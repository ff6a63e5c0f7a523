package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 广告在第几个为一组
 */
val listDataHelperN21AdPos: Int
    get() = AdManager.getAdConfig()?.slideInterval ?: 7
