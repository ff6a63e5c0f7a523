/*
 * Showing ads live in a ConcurrentHashMap keyed by ad id, and a repeated id replaces its entry.
 * hasShowingAd stays true until every added id is removed. toImageSource just calls create.
 */
package unnamed

import android.view.ViewGroup
import java.util.concurrent.ConcurrentHashMap

/**
 * 正在展示的全屏类广告（开屏、插屏、激励视频）；有广告在展示时不再拉起新的全屏或插屏广告
 */
object ImageSourceFactory {
    private val showingAds = ConcurrentHashMap<String, AdLauncher>()

    fun addShowingAd(adId: String, launcher: AdLauncher) {
        showingAds[adId] = launcher
    }

    fun removeShowingAd(adId: String) {
        showingAds.remove(adId)
    }

    /** 冷启动时清空上次进程残留的记录 */
    fun warmUp() {
        showingAds.clear()
    }

    fun hasShowingAd(): Boolean = showingAds.isNotEmpty()

    /** 列表项里承载广告的容器 */
    fun create(viewGroup: ViewGroup): AdContainer = AdContainer().apply { attach(viewGroup) }

    fun toImageSource(viewGroup: ViewGroup): AdContainer = create(viewGroup)
}
