package com.dalritro.pipi.wallpaper.author

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.google.android.material.tabs.TabLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Starts AuthorUserInfoActivity through its start helper from a host activity and rebuilds it from
 * the intent the host recorded. It then checks the author name, the two tabs, and that the video
 * fragment's list has an adapter.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorPageTest {

    @Test
    fun authorPageShowsTheNameAndItsVideoAndPictureTabs() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AuthorUserInfoActivity.start(host, AuthorBean().apply { name = "Ann" })
        // The shadow records the started intent instead of launching it; building the activity
        // from that intent passes in whatever start put there.
        val activity = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertEquals("Ann", activity.findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals(2, activity.findViewById<TabLayout>(R.id.tbMine).tabCount)

        // Runs pending main-looper work so the tab fragments are attached before the lookup;
        // single fails unless exactly one AuthorVideoFragment exists.
        ShadowLooper.idleMainLooper()
        val videos = activity.supportFragmentManager.fragments.filterIsInstance<AuthorVideoFragment>().single()
        assertNotNull(videos.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter)
    }
}
