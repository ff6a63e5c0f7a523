package unnamed

/** An ad callback that only cares about click, close, failure and show. */
abstract class SimpleAdListener : AdListener2() {
    open fun onAdClick(launcher: AdLauncher) {}
    open fun onAdClose(launcher: AdLauncher) {}
    open fun onAdFail(launcher: AdLauncher) {}
    open fun onAdShow(launcher: AdLauncher) {}

    override fun onAdClicked(launcher: AdLauncher) = onAdClick(launcher)
    override fun onAdClosed(launcher: AdLauncher) = onAdClose(launcher)
    override fun onAdFailed(launcher: AdLauncher) = onAdFail(launcher)
    override fun onAdLoaded(launcher: AdLauncher) = onAdShow(launcher)
}
