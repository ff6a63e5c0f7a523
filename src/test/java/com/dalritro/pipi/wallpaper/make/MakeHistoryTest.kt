/*
 * Walks from the Mine tab's making entry to the making history page and checks how that page
 * splits made files between its tabs, then feeds a magic list straight into the magic history
 * page. The first test puts two pictures and one video in the app's files directory and opens
 * MineFragment in a bare host. It follows the intent that the click started into
 * MakeHistoryListActivity and lays out its ViewPager2 so that the pages attach. It then finds each
 * tab's list by fragment class and counts its adapter data.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryMagicFragment
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryPictureFragment
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryVideoFragment
import com.dalritro.pipi.wallpaper.mine.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Mine's "my makings" lists the made videos and pictures, each in its tab. */
@RunWith(RobolectricTestRunner::class)
class MakeHistoryTest {
    /**
     * Robolectric's application instance, used only to reach the files directories.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mineOpensTheMadeVideosAndPictures() {
        // getExternalFilesDir can return null, so filesDir is the fallback, and the test expects
        // the history page to read the same place.
        val made = app.getExternalFilesDir(null) ?: app.filesDir
        File(made, "made_1.png").writeBytes(ByteArray(4))
        File(made, "made_2.jpg").writeBytes(ByteArray(4))
        // The extensions split the files: .png and .jpg should count as the two pictures and .mp4
        // as the one video. The four zero bytes are not real media, so the asserts depend on the
        // entries listed, not on decoding.
        File(made, "made_3.mp4").writeBytes(ByteArray(4))

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        host.findViewById<View>(R.id.clMineMake).performClick()
        // The history activity is built from the intent that the click queued on the host's
        // shadow, so whatever extras MineFragment put there reach it.
        val history = Robolectric.buildActivity(MakeHistoryListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = history.findViewById<ViewPager2>(R.id.vpMine)
        // ViewPager2 only creates its pages once it has a size. Exact 400×800 specs and a layout
        // give it one, and idling the main looper then runs the fragment transactions that the
        // pages posted.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 400, 800)
        ShadowLooper.idleMainLooper()

        val pages = history.supportFragmentManager.fragments
        // Takes the first attached fragment of the given class; first() throws if that tab never
        // attached. It then counts the entries in its list's BaseQuickAdapter.
        fun count(page: Class<*>) = pages.first { it.javaClass == page }.requireView()
            .findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter.let { it as BaseQuickAdapter<*, *> }.data.size
        // One .mp4 goes to the video tab, and the .png and .jpg give two pictures.
        assertEquals(1, count(MakeHistoryVideoFragment::class.java))
        assertEquals(2, count(MakeHistoryPictureFragment::class.java))
    }

    @Test
    fun madeMagicsShowWhenNoElementIsSelected() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val magics = MakeHistoryMagicFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, magics).commitNow()
        // A null element change comes first, as when no element is selected, so the list given
        // next must show unfiltered.
        magics.onMagicBeanChanged(null)
        magics.showMagicList(arrayListOf(MagicBean().apply { id = 1; elementGroup = arrayListOf(ElementBean().apply { materialNo = "m1" }) }))
        val list = magics.requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter as BaseQuickAdapter<*, *>
        // single() fails on zero or several entries, so this checks that exactly one magic with
        // exactly one element reached the list.
        assertEquals("m1", (list.data.single() as MagicBean).elementGroup.single().materialNo)
    }
}
