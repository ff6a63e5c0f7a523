/*
 * Hosts MainFragment in a bare activity and checks its wallpaper tab: two feed pages, where the
 * HomeFragment page first shows its no-network view because the category request fails when tests
 * run offline. Categories are then handed straight to that page through onCategoriesLoaded, which
 * must hide the no-network view and build one tab per category.
 */
package com.dalritro.pipi.wallpaper.home

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainFragmentTest {

    @Test
    fun wallpaperTabHoldsTwoFeedPagesThatShowNoNetworkWhenCategoriesFailAndTheirTabsWhenTheyCome() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // Idling lets the failed category request be handled before the no-network view is
        // checked.
        ShadowLooper.idleMainLooper()

        // Both the outer tab layout and the pager hold two entries.
        assertEquals(2, main.requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).tabCount)
        assertEquals(2, main.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
        val feed = main.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.clNoNetRoot).visibility)

        // Two categories, given only by name, are enough to build two inner tabs.
        feed.onCategoriesLoaded(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" }))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, feed.requireView().findViewById<View>(R.id.clNoNetRoot).visibility)
        assertEquals(2, feed.requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).tabCount)
    }
}
