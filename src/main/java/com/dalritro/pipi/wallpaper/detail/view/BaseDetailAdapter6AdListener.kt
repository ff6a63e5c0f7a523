/*
 * Handles an ad's lifecycle for one wallpaper item in the same way as the other detail ad
 * listeners, but its click and close paths continue with adapter.setByType. Its tracked events
 * also carry the current category name from DetailPresenter and the page tag of the adapter's
 * activity. Fail and close both call SessionManager.loginUser. When the ad is shown on a special
 * channel with wallpaper type 0, it also loads a second ad.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdLauncher
import unnamed.SimpleAdListener
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 广告回调：上报事件，并在广告结束后按类型设置壁纸
 */
class BaseDetailAdapter6AdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : SimpleAdListener() {

    override fun onAdClick(launcher: AdLauncher) {
        // categoryName falls back to an empty string when DetailPresenter has no current category,
        // so the event is still sent.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                adPosition = StringDecoder.decode(""),
                adPlatform = StringDecoder.decode(""),
                contentType = StringDecoder.decode(""),
                contentId = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                tabName = if (adapter.getWallpaperType() == 0) StringDecoder.decode("") else if (adapter.getWallpaperType() == 1) StringDecoder.decode("") else "",
                categoryName = DetailPresenter.currentCategory?.name ?: "",
                pageTag = PageTagHelper.pageTagOf(adapter.activity).info
            )
        )
        adapter.setByType(holder, bean)
    }

    override fun onAdFail(launcher: AdLauncher) {
        SessionManager.loginUser()
    }

    override fun onAdClose(launcher: AdLauncher) {
        SessionManager.loginUser()
        adapter.setByType(holder, bean)
    }

    override fun onAdShow(launcher: AdLauncher) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                adPosition = StringDecoder.decode(""),
                adPlatform = StringDecoder.decode(""),
                contentId = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                tabName = if (adapter.getWallpaperType() == 0) StringDecoder.decode("") else if (adapter.getWallpaperType() == 1) StringDecoder.decode("") else "",
                categoryName = DetailPresenter.currentCategory?.name ?: "",
                pageTag = PageTagHelper.pageTagOf(adapter.activity).info
            )
        )
        // Both conditions must hold: with type 1 on a special channel, or with any type on another
        // channel, nothing further is loaded.
        if (AdManager.isSpecialChannel() && adapter.getWallpaperType() == 0) {
            // This local launcher shadows the callback parameter and is built for AD_22020 with
            // the builder's default and option settings.
            val launcher = AdLauncher.Builder(AdTag.AD_22020).withDefaults().withOptions().build()
            // The ad loads against whatever activity ActivityUtils reports on top at this moment,
            // not against the adapter's activity.
            val currentTopActivity = ActivityUtils.getTopActivity()
            launcher.load(currentTopActivity)
        }
    }
}
