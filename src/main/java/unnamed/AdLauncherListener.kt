/*
 * Open callback base in which umbrella events fan out to alias hooks. A load failure calls five
 * failure aliases in turn. A show runs the chain onAdShowed, onAdShown, onAdShow. A show failure
 * reaches onAdError and onError, and a close reaches onAdClose and onClose. A finish chains to
 * onAdRewarded and its five aliases. Subclasses override whichever name they use. An override of
 * an upper method that does not call super stops the aliases below it from firing.
 */
package unnamed

/**
 * 应用侧的广告状态回调；展示、展示失败与播放完成也以 onAdShown / onAdShowFailed / onAdRewarded 通知，
 * 各事件也以调用方用到的其他名字通知
 */
open class AdLauncherListener {
    open fun onAdLoaded(ad: AdLauncher) {}

    /**
     * Every load failure reaches all five aliases, onAdTimeout included, so that hook fires for
     * any failure, not only timeouts.
     */
    open fun onAdFailed(ad: AdLauncher) {
        onAdFail(ad)
        onFailed(ad)
        onAdFailedToLoad(ad)
        onAdLoadFailed(ad)
        onAdTimeout(ad)
    }

    open fun onAdFail(ad: AdLauncher) {}
    open fun onFailed(ad: AdLauncher) {}
    open fun onAdFailedToLoad(ad: AdLauncher) {}
    open fun onAdLoadFailed(ad: AdLauncher) {}
    open fun onAdTimeout(ad: AdLauncher) {}

    open fun onAdShowed(ad: AdLauncher) {
        onAdShown(ad)
    }

    open fun onAdShown(ad: AdLauncher) {
        onAdShow(ad)
    }

    open fun onAdShow(ad: AdLauncher) {}

    open fun onShowFailed(ad: AdLauncher) {
        onAdShowFailed(ad)
    }

    open fun onAdShowFailed(ad: AdLauncher) {
        onAdError(ad)
        onError(ad)
    }

    open fun onAdError(ad: AdLauncher) {}
    open fun onError(ad: AdLauncher) {}

    open fun onAdClosed(ad: AdLauncher) {
        onAdClose(ad)
        onClose(ad)
    }

    open fun onAdClose(ad: AdLauncher) {}
    open fun onClose(ad: AdLauncher) {}

    open fun onAdFinished(ad: AdLauncher) {
        onAdRewarded(ad)
    }

    /**
     * Reached both directly and through onAdFinished, so an override here sees every finish.
     */
    open fun onAdRewarded(ad: AdLauncher) {
        onAdReward(ad)
        onRewarded(ad)
        onAdComplete(ad)
        onAdCompleted(ad)
        onSuccess(ad)
    }

    open fun onAdReward(ad: AdLauncher) {}
    open fun onRewarded(ad: AdLauncher) {}
    open fun onAdComplete(ad: AdLauncher) {}
    open fun onAdCompleted(ad: AdLauncher) {}
    open fun onSuccess(ad: AdLauncher) {}

    open fun onAdClicked(ad: AdLauncher) {
        onAdClick(ad)
    }

    open fun onAdClick(ad: AdLauncher) {}

    /** 用户点了跳过（开屏、激励视频） */
    open fun onAdSkipped(ad: AdLauncher) {}

    /** 关闭后已没有正在展示的全屏类广告 */
    open fun onAdDismissedAll(ad: AdLauncher) {}
}
