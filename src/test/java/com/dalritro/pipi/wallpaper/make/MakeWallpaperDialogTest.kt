package com.dalritro.pipi.wallpaper.make

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The wallpaper tab's plus button offers the six kinds of wallpaper one can make. */
@RunWith(RobolectricTestRunner::class)
class MakeWallpaperDialogTest {

    @Test
    fun plusButtonOffersTheSixKindsOfMaking() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        main.requireView().findViewById<View>(R.id.imgAdd).performClick()
        ShadowLooper.idleMainLooper()

        val kinds = activity.window.decorView.findViewById<RecyclerView>(R.id.rcvList)
        assertEquals(6, kinds.adapter!!.itemCount)
    }
}
