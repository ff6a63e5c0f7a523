/*
 * Robolectric tests for the feed screens: each builds a real activity, or hosts a fragment in a
 * bare AppCompatActivity, then pushes data in through the page's own show or loaded methods
 * instead of a server reply and checks views, adapters and beans. Several tests load the same
 * categories twice to check that the pager and the tab layout keep one page per category. Pagers
 * and lists are measured and laid out to 400x800 by hand because ViewPager2 and RecyclerView bind
 * no items until they have a size, and the main looper is idled so posted work runs before the
 * asserts.
 */
package com.dalritro.pipi.wallpaper.home

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.cp.CpWallpaperActivity
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperList44KActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.CollectLikeEvent

@RunWith(RobolectricTestRunner::class)
class FeedPagesTest {

    @Test
    fun suggestionInputIsCutToFiftyCharactersAndCounted() {
        // setup() drives the activity through create, start and resume, so its views and listeners
        // exist before input is typed.
        val page = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = page.findViewById<EditText>(R.id.edtSuggestInput)

        // Sixty characters go in at once, and the field is expected to keep only the first 50.
        input.setText("a".repeat(60))

        assertEquals(50, input.text.length)
        // The counter shows the length actually kept, 50, not the 60 that were set.
        assertEquals("50", page.findViewById<TextView>(R.id.tvSuggestNum).text.toString())
    }

    @Test
    fun rankListShowsItsWallpapersAndFollowsCollectAndLikeEvents() {
        val page = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        // Only id 7 gets starting counts; id 8 keeps its defaults and takes no events.
        val wallpaper = WallPaperBean().apply { id = 7; collectNum = 3; likeNum = 5 }
        page.showRankList(arrayListOf(wallpaper, WallPaperBean().apply { id = 8 }))
        // The adapter holds exactly the two beans handed in.
        assertEquals(2, page.adapter.data.size)

        // These reach the page only if it subscribed to the default bus during setup. Traced: the
        // collect event takes collectNum from 3 to 4 and sets collectStatus, the unlike takes
        // likeNum from 5 to 4 and clears likeStatus, and the event for id 9 matches no bean.
        EventBus.getDefault().post(CollectLikeEvent(7, isCollect = true))
        EventBus.getDefault().post(CollectLikeEvent(7, isUnlike = true))
        EventBus.getDefault().post(CollectLikeEvent(9, isLike = true))

        assertEquals(4, wallpaper.collectNum)
        assertTrue(wallpaper.collectStatus)
        assertEquals(4, wallpaper.likeNum)
        assertFalse(wallpaper.likeStatus)
    }

    @Test
    fun interactiveTabHoldsTheLiveWallpaperPagesAndTheLandingPageOpensItsPreview() {
        // The bare activity only hosts the tab; commitNow attaches it at once, so requireView
        // works on the next line.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = InteractFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Four categories, given only by wallpaperType 4, 3, 2 and 6; first() below throws unless
        // one of them yields a LandingItemFragment.
        tab.showCategories(arrayListOf(4, 3, 2, 6).mapTo(ArrayList()) { CategoryBean().apply { wallpaperType = it } })
        val pager = tab.requireView().findViewById<ViewPager2>(R.id.vpHome)
        // Without a size the pager creates no page fragments, and the lookup below would find
        // none.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 400, 800)
        ShadowLooper.idleMainLooper()
        assertEquals(4, pager.adapter!!.itemCount)

        // The pager's pages live in the tab's child fragment manager, not the activity's.
        val landing = tab.childFragmentManager.fragments.filterIsInstance<LandingItemFragment>().first()
        landing.showLandingList(arrayListOf(LandingBean().apply { id = 3 }))
        val list = landing.requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
        // Tapping the first landing item must start the preview from the host activity;
        // nextStartedActivity returns the intent Robolectric recorded for it.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(LandingPreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun interactiveTabLoadedAgainStillHoldsOnePagePerCategory() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = InteractFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val categories = arrayListOf(4, 3).mapTo(ArrayList()) { CategoryBean().apply { wallpaperType = it } }
        tab.showCategories(categories)
        // The second call with the same list must replace the pages, so both counts stay at 2, not
        // 4.
        tab.showCategories(categories)
        assertEquals(2, tab.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
        assertEquals(2, tab.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tbHome).tabCount)
    }

    @Test
    fun wallpaperFeedsLoadedAgainStillHoldOnePagePerCategory() {
        val categories = arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val feed = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, feed).commitNow()
        // The same double load is checked on each of the three screens that build category tabs.
        feed.onCategoriesLoaded(categories)
        feed.onCategoriesLoaded(categories)
        assertOnePagePerCategory(feed.requireView())

        // CpWallpaperActivity is its own activity, so its decor view is searched for the same view
        // ids.
        val cp = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        cp.showCategories(categories)
        cp.showCategories(categories)
        assertOnePagePerCategory(cp.window.decorView)

        val nature = NatureHomeFragment()
        // The nature fragment goes into the same container as the feed, and each is checked only
        // through its own view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, nature).commitNow()
        nature.showCategories(categories)
        nature.showCategories(categories)
        assertOnePagePerCategory(nature.requireView())
    }

    /**
     * Both ids must exist in the given view; the expected 2 is the size of the categories list the
     * test loads.
     */
    private fun assertOnePagePerCategory(page: View) {
        assertEquals(2, page.findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
        assertEquals(2, page.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tbHome).tabCount)
    }
}
