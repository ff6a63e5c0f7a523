package unnamed

abstract class AdListener2 {
    open fun onAdLoaded(launcher: AdLauncher) {}
    open fun onAdClosed(launcher: AdLauncher) {}
    open fun onAdFailed(launcher: AdLauncher) {}
    open fun onShowFailed(launcher: AdLauncher) {}
    open fun onAdFinished(launcher: AdLauncher) {}
    open fun onAdSkipped(launcher: AdLauncher) {}
    open fun onAdClicked(launcher: AdLauncher) {}
    open fun onAdDismissedAll(launcher: AdLauncher) {}
}
