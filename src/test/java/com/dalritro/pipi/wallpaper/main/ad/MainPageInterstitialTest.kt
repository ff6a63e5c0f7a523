package com.dalritro.pipi.wallpaper.main.ad

import android.os.Looper
import android.view.View
import androidx.startup.InitializationProvider
import adstandin.PlaceholderAd
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.tencent.mmkv.MMKV
import unnamed.AdConfigCache
import unnamed.BidCache
import unnamed.PopupCache
import unnamed.ProcessInitializer

/**
 * J40: the main page asks its interstitial (AD_22016) when it starts; the GDT interstitial is shown over the page
 * until its close mark is tapped. The config server is hidden, so the position's config is a cached one.
 */
@RunWith(RobolectricTestRunner::class)
class MainPageInterstitialTest {

    private fun marked(page: MainActivity, label: String): List<View> =
        ArrayList<View>().also { page.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

    @Test
    fun theMainPageShowsItsInterstitialUntilItIsClosed() {
        // a start earlier in this JVM may leave its store, an open popup and the launch's pause of this ad
        MMKV.initialize(RuntimeEnvironment.getApplication())
        PopupCache.dismissAll()
        MainActivityAdManage.setAdEnabled(true)
        val item = PositionConfigBean.PositionConfigItem().apply { adId = "gdt-insert"; adPlatform = "" }
        AdConfigCache.savePositionConfig(AdTag.AD_22016.adCode, PositionConfigBean().apply {
            adPositionType = 5
            adConfig = arrayListOf(item)
            bidConfigs = arrayListOf()
        })
        BidCache.getInstance()
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        ProcessInitializer.initialize(RuntimeEnvironment.getApplication())

        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(1, marked(page, PlaceholderAd.LABEL).size)

        marked(page, PlaceholderAd.CLOSE_LABEL).single().performClick()
        idle()
        assertEquals(0, marked(page, PlaceholderAd.LABEL).size)
    }
}
