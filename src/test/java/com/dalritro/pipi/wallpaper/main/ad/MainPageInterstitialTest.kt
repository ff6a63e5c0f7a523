package com.dalritro.pipi.wallpaper.main.ad

import android.os.Looper
import android.view.View
import adstandin.PlaceholderAd
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CachedAdConfig
import unnamed.ProcessInitializer

/**
 * The main page asks its interstitial (AD_22016) when it starts; the GDT interstitial is shown over the page
 * until its close mark is tapped. The config server is hidden, so the position's config is a cached one.
 */
@RunWith(RobolectricTestRunner::class)
class MainPageInterstitialTest {

    private fun marked(page: MainActivity, label: String): List<View> =
        ArrayList<View>().also { page.window.decorView.findViewsWithText(it, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }

    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

    @Test
    fun theMainPageShowsItsInterstitialUntilItIsClosed() {
        CachedAdConfig.give(AdTag.AD_22016, 5)
        // a start earlier in this JVM may leave the launch's pause of this ad
        MainActivityAdManage.setAdEnabled(true)
        ProcessInitializer.initialize(RuntimeEnvironment.getApplication())
        // the page starts right after the app: only a config that asks no minimum active time lets it show at once
        AdManager.adConfig = InnerAdConfigBean().apply { userActiveDuration = 0 }
        try {
            val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idle()
            assertEquals(1, marked(page, PlaceholderAd.LABEL).size)

            marked(page, PlaceholderAd.CLOSE_LABEL).single().performClick()
            idle()
            assertEquals(0, marked(page, PlaceholderAd.LABEL).size)
        } finally {
            AdManager.adConfig = null
        }
    }

    @Test
    fun theMainPageShowsNoInterstitialBeforeTheMinimumActiveTime() {
        CachedAdConfig.give(AdTag.AD_22016, 5)
        MainActivityAdManage.setAdEnabled(true)
        ProcessInitializer.initialize(RuntimeEnvironment.getApplication())
        // the app has just started: the user has been active for well under the 30 s minimum today
        MainActivityAdManage.refreshLastTodayMillis()

        val page = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(0, marked(page, PlaceholderAd.LABEL).size)
    }
}
