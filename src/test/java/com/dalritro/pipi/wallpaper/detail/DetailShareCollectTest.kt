package com.dalritro.pipi.wallpaper.detail

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.CollectLikeEvent
import unnamed.PreviewParams

/** J13: share from the detail pager goes to WeChat; a collect the server does not confirm changes nothing. */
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
    fun shareOpensWeChatAndAnUnconfirmedCollectIsNotPosted() {
        val app = DetailTestData.app()
        val bean = DetailTestData.wallpaper(9, DetailTestData.image("nine.png"))
        DetailPresenter.openDetail(app, PreviewParams(listOf(bean), 0), type = 1)
        val activity = DetailTestData.startDetail()
        EventBus.getDefault().register(this)

        DetailTestData.page(activity).findViewById<View>(R.id.ivShare).performClick()
        DetailTestData.idle()
        DetailTestData.click(activity, R.id.imgShareWxChat)
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)

        DetailTestData.page(activity).findViewById<View>(R.id.ivCollect).performClick()
        DetailTestData.idle()
        assertTrue(events.isEmpty())
        assertEquals(false, bean.collectStatus)
    }
}
