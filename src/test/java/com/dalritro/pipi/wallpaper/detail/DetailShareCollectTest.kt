package com.dalritro.pipi.wallpaper.detail

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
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
import unnamed.CollectLikeEvent
import unnamed.PreviewParams

/** Share from the detail pager asks the WeChat SDK, which without WeChat opens nothing; a collect the server does not confirm changes nothing. */
@RunWith(RobolectricTestRunner::class)
class DetailShareCollectTest {

    private val events = ArrayList<CollectLikeEvent>()

    @Subscribe
    fun onEvent(event: CollectLikeEvent) {
        events.add(event)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        DetailTestData.reset()
    }

    @Test
    fun shareWithoutWeChatOpensNothingAndAnUnconfirmedCollectIsNotPosted() {
        val app = RuntimeEnvironment.getApplication()
        val bean = DetailTestData.wallpaper(9, DetailTestData.image("nine.png"))
        DetailPresenter.openDetail(app, PreviewParams(listOf(bean), 0), type = 1)
        val activity = DetailTestData.startDetail()
        EventBus.getDefault().register(this)

        DetailTestData.page(activity).findViewById<View>(R.id.ivShare).performClick()
        DetailTestData.idle()
        DetailTestData.click(activity, R.id.imgShareWxChat)
        assertNull(shadowOf(app).nextStartedActivity)
        assertNotNull(activity.window.decorView.findViewById<View>(R.id.imgShareWxChat))

        DetailTestData.page(activity).findViewById<View>(R.id.ivCollect).performClick()
        DetailTestData.idle()
        assertTrue(events.isEmpty())
        assertEquals(false, bean.collectStatus)
    }
}
