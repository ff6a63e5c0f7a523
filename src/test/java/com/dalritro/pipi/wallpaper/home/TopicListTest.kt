/*
 * Robolectric tests for the topic list and the tag list. The first test opens both screens
 * offline: the topic list must use a BaseQuickAdapter, and the tag list must show the title passed
 * in its intent, attach HeaderBehavior to its header and fall back to an empty view once the
 * request fails. The other two hand each list a full first page directly, then use LaterPage to
 * ask for the next page, which fails offline, and expect the footer to end in Fail, the state that
 * offers a retry, rather than End.
 */
package com.dalritro.pipi.wallpaper.home

import android.content.Intent
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TopicListTest {

    @Test
    fun topicsOpenAndATagListShowsItsTitleCollapsingHeaderAndEmptyPageWhenTheServerFails() {
        val topics = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        // Only the adapter type is checked here; no data is loaded.
        assertTrue(topics.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter is BaseQuickAdapter<*, *>)

        val intent = Intent(RuntimeEnvironment.getApplication(), WallPaperListByTagActivity::class.java)
            .putExtra(WallPaperListByTagActivity.EXTRA_TITLE, "Cats")
        val tag = Robolectric.buildActivity(WallPaperListByTagActivity::class.java, intent).setup().get()
        // Idling lets the failed request be handled, which puts the empty view in place.
        ShadowLooper.idleMainLooper()

        assertEquals("Cats", tag.findViewById<TextView>(R.id.tvTitle).text.toString())
        val head = tag.findViewById<android.view.View>(R.id.details_head)
        // The header's collapsing comes from the CoordinatorLayout behavior set on its layout
        // params.
        assertTrue((head.layoutParams as CoordinatorLayout.LayoutParams).behavior is HeaderBehavior)
        val list = tag.findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter as BaseQuickAdapter<*, *>
        assertTrue(list.hasEmptyView())
    }

    @Test
    fun topicsOfferARetryWhenALaterPageFails() {
        val topics = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        topics.onTagGroupsLoaded(arrayListOf(TagGroupBean(), TagGroupBean(), TagGroupBean(), TagGroupBean())) // a full first page, as the server answers it
        // LaterPage starts loading the next page and runs main looper tasks one by one until the
        // state leaves Loading.
        assertEquals(LoadMoreStatus.Fail, LaterPage.statusAfterLoading(topics.subjectAdapter.loadMoreModule))
    }

    @Test
    fun aTagListOffersARetryWhenALaterPageFails() {
        val tag = Robolectric.buildActivity(WallPaperListByTagActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The page size is read from the activity itself, so the test follows whatever size it
        // requests.
        tag.showWallPapers(ArrayList((1..tag.pageSize).map { WallPaperBean() })) // a full first page, as the server answers it
        assertEquals(LoadMoreStatus.Fail, LaterPage.statusAfterLoading(tag.adapter.loadMoreModule))
    }
}
