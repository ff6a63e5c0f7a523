/*
 * Checks the Mine tab and the pages it opens under Robolectric, always starting logged out. host()
 * returns the activity with the fragment, so tests can pull started intents from the activity's
 * shadow. nextStarted() reads the next started class name, and it consumes that intent, so each
 * click is checked before the next one. logIn() stores a session and user info for the logout
 * flow. The list tests rely on the list request failing in tests, giving an empty first page and a
 * failed later page.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.home.LaterPage
import com.google.android.material.tabs.TabLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import org.robolectric.RuntimeEnvironment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountManager
import unnamed.SessionHolder
import unnamed.SessionManager
import unnamed.UserVipState

/** The Mine tab shows the logged-out user without VIP and opens its pages; settings, about and logging out. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    /**
     * Clears the SPUtils store and the session, so no user info or settings carry over from
     * another test.
     */
    @Before
    fun startLoggedOut() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        SessionHolder.setSession(null)
    }

    /**
     * Returning the activity as well lets tests read the intents that its shadow queued.
     */
    private fun <F : Fragment> host(fragment: F): Pair<AppCompatActivity, F> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Null when nothing was started. Each call pops one intent from Robolectric's queue.
     */
    private fun AppCompatActivity.nextStarted() = shadowOf(this).nextStartedActivity?.component?.className

    /**
     * Stores a session token and user info with tokenAble 1, which the settings page should treat
     * as logged in by showing the quit button.
     */
    private fun logIn() {
        SessionHolder.setSession("token")
        SessionManager.saveUserInfo(DevicesUserInfo().apply {
            tokenAble = 1
            phoneNumber = "13812345678"
        })
    }


    @Test
    fun mineTabShowsTheLoggedOutUserWithoutVipAndOpensItsPages() {
        val (activity, mine) = host(MineFragment())
        shadowOf(Looper.getMainLooper()).idle()
        val root = mine.requireView()
        // Logged out, the name line should show the login prompt and the VIP line its default
        // text.
        assertEquals(activity.getString(R.string.mine_login), root.findViewById<TextView>(R.id.tvMineName).text.toString())
        assertEquals(activity.getString(R.string.mine_vip), root.findViewById<TextView>(R.id.tvVipInfo).text.toString())
        // The VIP guide line should be empty.
        assertEquals("", root.findViewById<TextView>(R.id.tvVipGuide).text.toString())
        assertFalse(SessionManager.hasAnyVip())

        // Download and collect both open WallPaperListActivity, so only the class is checked here,
        // not what tells them apart.
        val pages = mapOf(
            R.id.imgVip to GrantVipAct::class.java,
            R.id.tvMineDownload to WallPaperListActivity::class.java,
            R.id.tvMineCollect to WallPaperListActivity::class.java,
            R.id.clMineHistory to HasSetHistoryActivity::class.java,
            R.id.tvMineAttention to MyAttentionSubjectAct::class.java,
            R.id.imgMineSet to SettingsActivity::class.java
        )
        // mapOf keeps insertion order, and each nextStarted() pops the intent of the click just
        // made.
        for ((id, page) in pages) {
            root.findViewById<View>(id).performClick()
            assertEquals(page.name, activity.nextStarted())
        }
    }

    @Test
    fun downloadsCollectionsAndSetHistoryOpenWithTheirTwoTabs() {
        val (activity, mine) = host(MineFragment())
        for (id in listOf(R.id.tvMineDownload, R.id.tvMineCollect, R.id.clMineHistory)) {
            mine.requireView().findViewById<View>(id).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            // Rebuilds whatever activity the click started, by class name and with its intent, so
            // its extras decide its layout.
            val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<AppCompatActivity>, intent).setup().get()
            // The set history page has its tabs in tbHasSet and the other two in tbMine; each
            // should have two tabs.
            assertEquals(2, page.findViewById<TabLayout>(if (id == R.id.clMineHistory) R.id.tbHasSet else R.id.tbMine).tabCount)
        }
    }

    @Test
    fun settingsOpenAboutAndThePrivacyPolicy() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.rlSettingAbout).performClick()
        assertEquals(AboutAct::class.java.name, settings.nextStarted())
        settings.findViewById<View>(R.id.rlSettingPolicy).performClick()
        val web = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)

        // The web page is built from the intent that settings sent, so its title must come from
        // that intent.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        assertEquals(settings.getString(R.string.mine_privacy_policy), page.findViewById<TextView>(R.id.tvTitle).text.toString())
        val about = Robolectric.buildActivity(AboutAct::class.java).setup().get()
        assertEquals(about.getString(R.string.app_name), about.findViewById<TextView>(R.id.tvAboutName).text.toString())
    }

    @Test
    fun settingsAskBeforeLoggingOutOrTurningOffRecommendations() {
        logIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val quit = settings.findViewById<View>(R.id.tvSettingQuit)
        assertEquals(View.VISIBLE, quit.visibility)

        quit.performClick()
        // The left button of the general dialog cancels, so the session must stay.
        settings.window.decorView.findViewById<View>(R.id.tvGeneralLeft).performClick()
        assertEquals("token", SessionHolder.getSession())

        quit.performClick()
        // The right button confirms: the session is cleared, AccountManager turns off and the quit
        // button hides.
        settings.window.decorView.findViewById<View>(R.id.tvGeneralRight).performClick()
        assertNull(SessionHolder.getSession())
        assertFalse(AccountManager.isEnabled())
        assertEquals(View.GONE, quit.visibility)

        val special = settings.findViewById<CheckBox>(R.id.cbSettingSpecial)
        // Checking the box opens a confirming dialog. Its left button must put the box back to
        // unchecked.
        special.performClick()
        assertTrue(special.isChecked)
        settings.window.decorView.findViewById<View>(R.id.tvGeneralLeft).performClick()
        assertFalse(special.isChecked)
    }

    @Test
    fun aFailedListRequestShowsTheEmptyHint() {
        // With the download keyword and list type 0, the request fails in tests, so the list
        // should show its empty view with no data.
        val (_, list) = host(WallpaperList4MineFragment().withKeyword("download").withListType(0))
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as WallPaperListAdapter
        assertTrue(adapter.hasEmptyView())
        assertEquals(0, adapter.data.size)
    }

    @Test
    fun aListOffersARetryWhenALaterPageFails() {
        val (_, list) = host(WallpaperList4MineFragment().withKeyword("download").withListType(0))
        shadowOf(Looper.getMainLooper()).idle()
        // Fifty items count as a full first page. The next page's failure must leave load-more in
        // Fail, ready for a retry.
        list.onDataLoaded(ArrayList((1..50).map { WallPaperBean() })) // a full first page, as the server answers it
        assertEquals(LoadMoreStatus.Fail, LaterPage.statusAfterLoading(list.adapter.loadMoreModule))
    }
}
