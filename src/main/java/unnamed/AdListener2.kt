package unnamed

/**
 * 应用侧的广告状态回调；展示、展示失败与播放完成也以 onAdShown / onAdShowFailed / onAdRewarded 通知
 */
open class AdListener2 {
    open fun onAdLoaded(ad: AdLauncher) {}

    open fun onAdFailed(ad: AdLauncher) {}

    open fun onAdShowed(ad: AdLauncher) {
        onAdShown(ad)
    }

    open fun onAdShown(ad: AdLauncher) {}

    open fun onShowFailed(ad: AdLauncher) {
        onAdShowFailed(ad)
    }

    open fun onAdShowFailed(ad: AdLauncher) {}

    open fun onAdClosed(ad: AdLauncher) {}

    open fun onAdFinished(ad: AdLauncher) {
        onAdRewarded(ad)
    }

    open fun onAdRewarded(ad: AdLauncher) {}

    open fun onAdClicked(ad: AdLauncher) {}

    /** 用户点了跳过（开屏、激励视频） */
    open fun onAdSkipped(ad: AdLauncher) {}

    /** 关闭后已没有正在展示的全屏类广告 */
    open fun onAdDismissedAll(ad: AdLauncher) {}
}
