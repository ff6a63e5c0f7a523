/*
 * Hosts fragments in a bare FragmentActivity through host(). It checks the set gravity list's
 * empty view and its failed later page, the pet page's adapter, the pet guide's tap, and the
 * margins that the widget detail decoration sets. host() commits at once and idles the main
 * looper, so a test reads state after view creation and any posted loading. The spacing test
 * builds its own three-item horizontal RecyclerView and derives the expected edge margins from the
 * screen width and two dimensions.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.home.LaterPage
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.GuidePetDialog
import com.dalritro.pipi.wallpaper.base.custom.WidgetDetailListHorizontalDecoration
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.pet.PetFragment
import com.dalritro.pipi.wallpaper.pet.PetListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DialogBuilder
import unnamed.ResourceConfigEntity

/** The set gravity wallpapers list, the pet page, the pet guide and the widget detail list's spacing. */
@RunWith(RobolectricTestRunner::class)
class MineAndPetPagesTest {

    /**
     * Runs every task queued on the main looper, including ones that the calls before it posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commitNow attaches the view synchronously, and idle() then runs anything that onViewCreated
     * posted, so the caller sees the settled state.
     */
    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    @Test
    fun theSetGravityListAndThePetPageOpen() {
        val gravity = host(HasSetGravityWallpaperFragment())
        // isVisible needs the fragment added, its view attached and not hidden.
        assertTrue(gravity.isVisible)
        // the list request fails (its host is hidden): the list shows its empty page
        assertTrue(gravity.wallpaperAdapter.hasEmptyView())

        // A second host activity is built, so the pet page does not share a window with the
        // gravity list.
        val pet = host(PetFragment())
        assertTrue(pet.isVisible)
        assertTrue(pet.requireView().findViewById<RecyclerView>(R.id.petList).adapter is PetListAdapter)
    }

    @Test
    fun theSetGravityListOffersARetryWhenALaterPageFails() {
        val gravity = host(HasSetGravityWallpaperFragment())
        // Ten items count as a full first page, so the adapter expects another.
        // LaterPage.statusAfterLoading then reports the load-more state after that next page is
        // asked for; like the first request, it fails and should offer a retry.
        gravity.onGravityListLoaded(ArrayList((1..10).map { GravityBean() })) // a full first page, as the server answers it
        assertEquals(LoadMoreStatus.Fail, LaterPage.statusAfterLoading(gravity.wallpaperAdapter.loadMoreModule))
    }

    @Test
    fun thePetGuideOpensThePetList() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Records whether the guide's CloseListener ever fired.
        var closed = false
        val guide = DialogBuilder.Builder(activity).asCustom(GuidePetDialog(activity, object : GuidePetDialog.CloseListener {
            override fun close() {
                closed = true
            }
        })).show()
        assertTrue(guide.isShow)

        // The dialog's views live in the window's decor view, not in the activity's content.
        activity.window.decorView.findViewById<View>(R.id.imgHomePet).performClick()
        assertEquals(PetAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertFalse(guide.isShow)
        // Tapping the pet image opens PetAct and dismisses the guide without calling the close
        // listener.
        assertFalse(closed)
    }

    @Test
    fun theWidgetDetailListCentresItsFirstAndLastItems() {
        // ScreenUtils and ConvertUtils below need Utils set up with the application.
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A horizontal list of three 10×10 items gives a first, a middle and a last item.
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(10, 10)
                    }) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
            // Two ResourceConfigEntity are passed, the second with category "widget", which
            // appears to select this spacing case.
            addItemDecoration(WidgetDetailListHorizontalDecoration(activity, ResourceConfigEntity(), ResourceConfigEntity(category = "widget")))
        }
        activity.setContentView(list)
        // Idling lets the list lay out, so the decoration has applied its margins to the children.
        idle()

        val res = activity.resources
        // Left margin of the first item: half the screen width minus half of pipi_dp_305. With a
        // 1080-pixel screen and 610 pixels for that dimension, this is 540 − 305 = 235.
        val start = ScreenUtils.getScreenWidth() / 2 - res.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        // Right margin of the last item, worked the same way from pipi_dp_140.
        val end = ScreenUtils.getScreenWidth() / 2 - res.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        // The decoration is checked through each child's margin layout params, so it must write
        // margins and not only item offsets.
        val margins = (0 until list.childCount).map {
            val params = list.getChildAt(it).layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin to params.rightMargin
        }
        val spacing = ConvertUtils.dp2px(20f)
        // Expected: first (start, 20dp), middle (20dp, 20dp), last (20dp, end).
        assertEquals(listOf(start to spacing, spacing to spacing, spacing to end), margins)
    }
}
