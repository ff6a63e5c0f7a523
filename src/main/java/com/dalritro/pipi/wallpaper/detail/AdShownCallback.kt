/*
 * Ad listener that runs the given continuation both when the ad closes and when it fails, so
 * either outcome leads to the same next step.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.AdLauncher
import unnamed.AdLauncherListener

/** 激励视频结束（关闭或没加载出来）后继续 */
class AdShownCallback(private val next: () -> Unit) : AdLauncherListener() {
    override fun onAdClosed(launcher: AdLauncher) {
        next()
    }

    override fun onAdFailed(launcher: AdLauncher) {
        next()
    }
}
