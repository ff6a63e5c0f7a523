/*
 * Checks that DayRecommendActivity.start opens the daily page from another activity, then builds
 * that page from the captured intent. The list load is expected to fail in the test environment,
 * so once the main looper idles, the RecyclerView's BaseQuickAdapter must show its empty view.
 */
package com.dalritro.pipi.wallpaper.recommend

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DayRecommendTest {

    @Test
    fun dailyPageOpensAndShowsItsEmptyPageWhenTheListFails() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DayRecommendActivity.start(host)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(DayRecommendActivity::class.java.name, started.component!!.className)

        // The page is built from the captured intent, so it gets whatever start() put on it.
        val activity = Robolectric.buildActivity(DayRecommendActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        val adapter = activity.findViewById<RecyclerView>(R.id.timeRecyclerView).adapter as BaseQuickAdapter<*, *>
        assertTrue(adapter.hasEmptyView())
    }
}
