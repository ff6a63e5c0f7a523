/*
 * Takes one splash ad through load, show and end. preloadAds builds and loads the ad only once.
 * showAds stores the continuation and shows the ad if it has already loaded; otherwise onAdLoaded
 * shows it when it arrives. Any close, failure or finish calls end, which runs the continuation
 * once and clears it, so a late load no longer shows anything.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener

/**
 * 启动页开屏广告：启动流程中预加载，走到展示一步时加载好就展示，展示结束或失败后继续启动
 */
class LaunchAdHelper(private val activity: MyLauncherActivity) {

    private var splashAd: AdLauncher? = null
    private var loaded = false
    private var ended = false
    private var onFinish: (() -> Unit)? = null

    private val listener = object : AdLauncherListener() {
        override fun onAdLoaded(launcher: AdLauncher) {
            loaded = true
            if (onFinish != null) launcher.show(activity)
        }

        override fun onAdClosed(launcher: AdLauncher) = end()
        override fun onAdFailed(launcher: AdLauncher) = end()
        override fun onShowFailed(launcher: AdLauncher) = end()
        override fun onAdFinished(launcher: AdLauncher) = end()
    }

    fun preloadAds() {
        if (splashAd != null) return
        val container = AdContainer().apply { attach(activity.findViewById<FrameLayout>(R.id.flSplashAd)) }
        splashAd = AdLauncher.Builder(AdTag.AD_11003).container(container).callback(listener).build()
        splashAd?.load(activity)
    }

    fun showAds(onFinish: () -> Unit) {
        this.onFinish = onFinish
        val ad = splashAd
        when {
            // Launching continues at once if no ad was built or the ad ended before this step. If
            // neither branch matches, the ad is still loading and onAdLoaded will show it.
            ad == null || ended -> end()
            loaded -> ad.show(activity)
        }
    }

    private fun end() {
        ended = true
        val action = onFinish ?: return
        onFinish = null
        action()
    }
}
