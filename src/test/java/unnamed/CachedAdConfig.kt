package unnamed

import androidx.startup.InitializationProvider
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The ad config server is hidden: a position's config is one an earlier answer left in the config cache. */
object CachedAdConfig {

    /** Gives [tag] one GDT item of [positionType] (1 splash, 2 reward, 5 interstitial) and registers the GDT source. */
    @JvmStatic
    fun give(tag: AdTag, positionType: Int) {
        // a start earlier in this JVM may leave its store and an open popup, which holds full-screen ads back
        MMKV.initialize(RuntimeEnvironment.getApplication())
        PopupCache.dismissAll()
        AdConfigCache.savePositionConfig(tag.adCode, PositionConfigBean().apply {
            adPositionType = positionType
            adConfig = arrayListOf(PositionConfigBean.PositionConfigItem().apply { adId = "gdt-${tag.adCode}"; adPlatform = "" })
        })
        // the bid cache reads its store once, at first use; under the hidden strings that store and key are also the
        // show counts', which the start writes and the bid cache cannot read
        BidCache.getInstance()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }
}
