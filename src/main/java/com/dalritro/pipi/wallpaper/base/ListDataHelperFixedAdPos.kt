package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.AdManager

/**
 * 广告在第几个之后插
 */
val listDataHelperFixedAdPos: Int
    get() = AdManager.getAdConfig()?.showInterval ?: 3
