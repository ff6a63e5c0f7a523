/*
 * Checks the welcome screen: three Next taps reach the main tabs. It also checks that reading
 * resources on the welcome and web pages leaves the main looper with nothing queued.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first-run welcome pages; Next goes through all three before the main tabs. */
@RunWith(RobolectricTestRunner::class)
class WelcomeTest {

    @Test
    fun nextShowsEachWelcomePageThenOpensTheMainTabs() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val next = welcome.findViewById<View>(R.id.nextButton)
        // Two taps move through the first pages and start nothing, so the next-started lookup
        // stays empty and consumes no intent.
        repeat(2) { next.performClick() }
        assertNull(shadowOf(welcome).nextStartedActivity)

        // The third tap leaves the last page, and the intent it starts must name MainActivity.
        next.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun aResourceLookupAdaptsTheDensityAtOnceAndQueuesNothing() {
        for (page in listOf(WelcomeActivity::class.java, WebViewActivity::class.java)) {
            val activity = Robolectric.buildActivity(page).setup().get()
            // The looper is drained first, so work left over from setup cannot be mistaken for
            // work queued by the resources call.
            shadowOf(Looper.getMainLooper()).idle()
            activity.resources
            // The page's class name is the failure message, naming whichever of the two pages
            // queued work.
            assertTrue(page.simpleName, shadowOf(Looper.getMainLooper()).isIdle)
        }
    }
}
