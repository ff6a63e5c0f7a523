/*
 * Checks share, collect and like on the detail pager's static page. The test instance itself
 * subscribes to EventBus so that the collect test can see any CollectLikeEvent posted. It
 * registers only after the pager is open and unregisters in tearDown, alongside
 * DetailTestData.reset. Share must start no activity and leave its dialog in the window. Collect
 * and like must leave the bean's status false.
 */
package com.dalritro.pipi.wallpaper.detail

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.CollectLikeEvent

/** Share from the detail pager asks the WeChat SDK, which without WeChat opens nothing; a collect the server does not confirm changes nothing; the static page's like asks the server. */
@RunWith(RobolectricTestRunner::class)
class DetailShareCollectTest {

    /**
     * Filled by onEvent while this instance is registered. JUnit makes a new instance for each
     * test, so each test starts with an empty list.
     */
    private val events = ArrayList<CollectLikeEvent>()

    @Subscribe
    fun onEvent(event: CollectLikeEvent) {
        events.add(event)
    }

    @After
    fun tearDown() {
        // Also runs after the like test, which never registers.
        EventBus.getDefault().unregister(this)
        DetailTestData.reset()
    }

    @Test
    fun shareWithoutWeChatOpensNothingAndAnUnconfirmedCollectIsNotPosted() {
        val app = RuntimeEnvironment.getApplication()
        val bean = DetailTestData.wallpaper(9, DetailTestData.image("nine.png"))
        val activity = DetailTestData.open(bean)
        // Registered after open, so only events caused by the clicks below are collected.
        EventBus.getDefault().register(this)

        DetailTestData.page(activity).findViewById<View>(R.id.ivShare).performClick()
        DetailTestData.idle()
        DetailTestData.click(activity, R.id.imgShareWxChat)
        // Nothing is started for the share target, and the share dialog is still in the window.
        assertNull(shadowOf(app).nextStartedActivity)
        assertNotNull(activity.window.decorView.findViewById<View>(R.id.imgShareWxChat))

        DetailTestData.page(activity).findViewById<View>(R.id.ivCollect).performClick()
        DetailTestData.idle()
        // No event was posted and collectStatus stays false: the unconfirmed collect changes
        // nothing on the bean.
        assertTrue(events.isEmpty())
        assertEquals(false, bean.collectStatus)
    }

    @Test
    fun theStaticPageShowsItsLikesAndALikeAsksTheServer() {
        val bean = DetailTestData.wallpaper(10, DetailTestData.image("ten.png")).apply { likeNum = 5 }
        val page = DetailTestData.page(DetailTestData.open(bean))
        // likeNum 5 is shown as the text "5".
        assertEquals("5", page.findViewById<TextView>(R.id.tv_like_count).text.toString())

        // Taken before the click, so the assertion counts only the toast this like produces.
        val toasts = ShadowToast.shownToastCount()
        page.findViewById<View>(R.id.ivLike).performClick()
        DetailTestData.idle()
        assertEquals(toasts + 1, ShadowToast.shownToastCount()) // the like server's path is hidden: it refuses
        assertEquals(false, bean.likeStatus)
    }
}
