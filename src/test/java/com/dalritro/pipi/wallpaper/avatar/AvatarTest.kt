package com.dalritro.pipi.wallpaper.avatar

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.PageSwitcher

/**
 * Adds an AvatarListFragment whose callback is a PageSwitcher. It checks that switching pages
 * moves the list adapter's page to 1 and back to 0.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarTest {

    @Test
    fun theSwitchTurnsEveryOpenAvatarListBetweenSquareAndRound() {
        val activity = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        val switcher = PageSwitcher()
        val list = AvatarListFragment().apply { callback = switcher }
        // commitNow attaches the fragment synchronously, so its view and adapter exist on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.rvAvatar).adapter as AvatarListAdapter

        // Going to 1 and back to 0 shows the change works both ways.
        switcher.setPage(1)
        assertEquals(1, adapter.getFromPage())
        switcher.setPage(0)
        assertEquals(0, adapter.getFromPage())
    }
}
