/*
 * Drives the decorate flow in Robolectric from list to overlay. The list activity is fed one video
 * bean and its first row is clicked; the recorded intent is then replayed to build the detail
 * activity, whose set button is clicked. Before that, the test grants overlay permission, lists
 * DecorateAccessibilityService as enabled in secure settings and binds DecorateService to an
 * instance it creates. The foreground helper then puts a package in front and returns the window
 * manager's views, which the test searches for the player. DetailTestData.reset runs after each
 * test.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.home.LaterPage
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DetailTestData
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.AccessibilityChecker

/** A video from the decorate list opens its detail page, and setting it there makes it the video shown over the chosen apps. */
@RunWith(RobolectricTestRunner::class)
class DecorateSetTest {

    /**
     * Runs after every test so that dialogs and preferences from one test do not reach the next,
     * including the user info saved by vipUser.
     */
    @After
    fun tearDown() = DetailTestData.reset()

    @Test
    fun aVideoFromTheListIsSetAsTheDecorateWallpaper() {
        // The set flow runs as a VIP user, whose info is saved through SessionManager and cleared
        // again in tearDown.
        DetailTestData.vipUser()
        val list = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        val bean = DetailTestData.wallpaper(5, DetailTestData.video("five.mp4"))
        // The list gets its data directly rather than from a network answer. Idling afterwards
        // lets the RecyclerView bind row 0, so its view holder exists for the click.
        list.onWallPapersLoaded(arrayListOf(bean))
        DetailTestData.idle()
        list.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.listHomeTab)
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Under Robolectric the click only records the intent. The test takes it here and builds
        // the detail activity from it below.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(DecorateDetailActivity::class.java.name, intent.component!!.className)

        // The next three steps prepare the detail page. Overlay drawing is allowed, the
        // accessibility service is listed as enabled, and DecorateService is bound, all before the
        // detail activity is created.
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(
            list.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(list, DecorateAccessibilityService::class.java).flattenToString()
        )
        // There is no system service manager here. Registering this service's binder for the
        // component makes every bind to DecorateService within the application receive it.
        val service = Robolectric.buildService(DecorateService::class.java).create().get()
        shadowOf(list.application).setComponentNameAndServiceForBindService(
            ComponentName(list, DecorateService::class.java), service.onBind(Intent())
        )
        val detail = Robolectric.buildActivity(DecorateDetailActivity::class.java, intent).setup().get()
        // Writes 64 bytes at the path the module helper gives for this bean, making parent folders
        // first, so a file exists there when set is clicked.
        File(WallPaperModuleHelper.getWallpaperFilePath(detail, bean)).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(64))
        detail.findViewById<View>(R.id.tvSet).performClick()
        DetailTestData.idle()

        // After the idle, the accessibility checker's current wallpaper is the bean with id 5. A
        // success dialog is one of the decor view's direct children, not a nested view.
        assertEquals(5, AccessibilityChecker.currentWallPaper()!!.id)
        val decor = detail.window.decorView as ViewGroup
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is SettingSuccessful4DecorateDialog })

        // WeChat comes to the front: the video is laid over it, and taken away when another app comes
        assertEquals(1, foreground("com.tencent.mm").count { it.findViewById<View>(R.id.player) != null })
        // Each call starts a fresh accessibility service and reads the window manager afterwards.
        // Zero views holding a player means the overlay is gone once another package is in front.
        assertEquals(0, foreground("com.android.settings").count { it.findViewById<View>(R.id.player) != null })
    }

    @Test
    fun theListOffersARetryWhenALaterPageFails() {
        // No VIP user and no video are needed here; only paging is checked.
        val list = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        DetailTestData.idle()
        // Exactly pageSize items make the first page full, so a next page is expected. Its load
        // must end in Fail for a retry to be offered.
        list.onWallPapersLoaded(ArrayList((1..list.pageSize).map { WallPaperBean() })) // a full first page, as the server answers it
        assertEquals(LoadMoreStatus.Fail, LaterPage.statusAfterLoading(list.listAdapter.loadMoreModule))
    }

    /**
     * Puts a package in front by giving the accessibility service's active window root that
     * package name and delivering an event. It returns the views held by that service's window
     * manager afterwards.
     */
    private fun foreground(packageName: String): List<View> {
        val accessibility = Robolectric.setupService(DecorateAccessibilityService::class.java)
        shadowOf(accessibility).setRootInActiveWindow(AccessibilityNodeInfo().apply { this.packageName = packageName })
        // Only the root's package name is set, and the event delivered carries no data at all.
        accessibility.onAccessibilityEvent(null)
        val wm = accessibility.getSystemService(WindowManager::class.java)
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views
    }
}
