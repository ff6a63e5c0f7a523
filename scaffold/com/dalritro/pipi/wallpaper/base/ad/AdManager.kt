package com.dalritro.pipi.wallpaper.base.ad

import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean

object AdManager {
    fun shouldShowAd(): Boolean = false
    fun isSpecialChannel(): Boolean = false
    fun getInnerAdConfig(): InnerAdConfigBean? = null
    fun getAdConfig(): InnerAdConfigBean? = null
    fun setAdConfig(config: InnerAdConfigBean?) {}
    fun disableAd() {}
    fun enableAd() {}
    fun scheduleRefresh() {}
    fun loadAdsWithCallback(callback: () -> Unit) {}
}
