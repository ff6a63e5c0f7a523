/*
 * Forwards interstitial ad callbacks: closed, finished and show-failed go to the listener held in
 * InterstitialAdManager, while shown and loaded post sticky AdEvent messages on the default
 * EventBus.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import org.greenrobot.eventbus.EventBus

class InterstitialAdListener : AdLauncherListener() {
    override fun onAdClosed(ad: AdLauncher) {
        super.onAdClosed(ad)
        InterstitialAdManager.getListener()?.onAdStateChanged(AdStateEnum.CLOSE)
        // After CLOSE the stored listener is cleared, so later callbacks reach no listener until
        // showAd stores a new one.
        InterstitialAdManager.setListener(null)
    }

    /**
     * 广告播放完成
     */
    override fun onAdFinished(ad: AdLauncher) {
        super.onAdFinished(ad)
        InterstitialAdManager.getListener()?.onAdStateChanged(AdStateEnum.FINISH)
    }

    /**
     * 插屏广告展示失败
     */
    override fun onAdShowFailed(ad: AdLauncher) {
        super.onAdShowFailed(ad)
        InterstitialAdManager.getListener()?.onAdStateChanged(AdStateEnum.SHOW_FAILED)
    }

    /**
     * 广告已经播放
     */
    override fun onAdShown(ad: AdLauncher) {
        super.onAdShown(ad)
        // Sticky posting lets a subscriber that registers later still receive the last event.
        EventBus.getDefault().postSticky(AdEvent("", 0))
    }

    /**
     *  广告缓存成功
     */
    override fun onAdLoaded(ad: AdLauncher) {
        super.onAdLoaded(ad)
        EventBus.getDefault().postSticky(AdEvent("", 1))
    }
}
