/*
 * Handles an ad's lifecycle for one wallpaper item before a storage permission check. Clicks and
 * shows are reported to EventTracker, and a click or a close moves on to
 * adapter.checkStoragePermission with the holder and bean fixed at construction. Fail and close
 * call SessionManager.loginUser, and a failure does not continue to the permission check.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdLauncher
import unnamed.SimpleAdListener
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 广告回调：上报事件，并在广告结束后检查存储权限
 */
class BaseDetailAdapter7AdListener(
    private val adapter: BaseDetailAdapter,
    private val holder: BaseViewHolder,
    private val bean: WallPaperBean
) : SimpleAdListener() {

    override fun onAdClick(launcher: AdLauncher) {
        // The click event carries a contentType field that the show event leaves out; tabName
        // comes from the adapter's wallpaper type, 0 or 1, and is empty for any other value.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                adPosition = StringDecoder.decode(""),
                adPlatform = StringDecoder.decode(""),
                contentType = StringDecoder.decode(""),
                contentId = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                tabName = if (adapter.getWallpaperType() == 0) StringDecoder.decode("") else if (adapter.getWallpaperType() == 1) StringDecoder.decode("") else ""
            )
        )
        adapter.checkStoragePermission(holder, bean)
    }

    override fun onAdFail(launcher: AdLauncher) {
        SessionManager.loginUser()
    }

    override fun onAdClose(launcher: AdLauncher) {
        // On close, loginUser runs before the permission check.
        SessionManager.loginUser()
        adapter.checkStoragePermission(holder, bean)
    }

    override fun onAdShow(launcher: AdLauncher) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                adPosition = StringDecoder.decode(""),
                adPlatform = StringDecoder.decode(""),
                contentId = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                tabName = if (adapter.getWallpaperType() == 0) StringDecoder.decode("") else if (adapter.getWallpaperType() == 1) StringDecoder.decode("") else ""
            )
        )
    }
}
