/*
 * Loads a reward video for one ad tag through AdLauncher on a bare activity, lets the placeholder
 * ad appear, taps its close mark and checks that the listener heard one reward. The cached config
 * is given before ProcessInitializer runs, so startup finds it.
 */
package unnamed

import android.app.Activity
import android.view.View
import adstandin.PlaceholderAd
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A reward video reports both video complete and reward; the page that asked hears one reward. */
@RunWith(RobolectricTestRunner::class)
class RewardOnceTest {

    @Test
    fun oneRewardVideoGivesOneReward() {
        val app = RuntimeEnvironment.getApplication()
        CachedAdConfig.give(AdTag.AD_44020, 2)
        ProcessInitializer.initialize(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var rewards = 0
        AdLauncher.Builder(AdTag.AD_44020).showOnLoad().callback(object : AdLauncherListener() {
            override fun onAdReward(ad: AdLauncher) {
                rewards++
            }
        }).build().load(activity)
        // About a second of real time: lets the load answers posted to the main loop, and any work
        // off it, arrive and show the ad.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

        ArrayList<View>().apply {
            // single() fails unless exactly one full-screen overlay with a close mark is showing.
            activity.window.decorView.findViewsWithText(this, PlaceholderAd.CLOSE_LABEL, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single().performClick()
        // Runs any callbacks posted by the close before the count is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(1, rewards)
    }
}
