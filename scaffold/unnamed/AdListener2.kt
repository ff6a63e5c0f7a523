// Temporary scaffold for unnamed.AdListener2 (ads, A11).
package unnamed

open class AdListener2 {
    open fun onAdLoaded(adLauncher: AdLauncher) {}
    open fun onAdClosed(adLauncher: AdLauncher) {}
}
