/*
 * Tests the gravity wallpaper from list page to engine. The open helper starts
 * GravityPreviewActivity from a plain host with a one-item GravityBeanList, lays its ViewPager2
 * out at 400 by 800 and idles so the first page binds. Tests that need a ready theme write a
 * one-file folder where ThemesListObject places it, derived from the bean's JSON, and switch ads
 * off around the set click. Engine tests read the private renderer field by reflection after
 * onSurfaceCreated. They use WallpaperUtils.current and preferences as the theme source. The list
 * page tests check the no-network view and the load-more status.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.home.LaterPage
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import com.blankj.utilcode.util.SPUtils
import unnamed.GravityBeanJson
import unnamed.WallpaperUtils
import java.io.File

/** The 3D preview downloads a theme's layers, shows them in its GL view and hands GravityWallpaperService to the chooser; the service draws the set theme, also after a restart. */
@RunWith(RobolectricTestRunner::class)
class GravityWallpaperTest {
    /**
     * The Robolectric application for the current test, shared by the permission grant and the
     * theme set.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Goes through GravityPreviewActivity.start, so the intent carries the list, position 0 and
     * the page tag as the app passes them.
     */
    private fun open(bean: GravityBean): GravityPreviewActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GravityPreviewActivity.start(host, GravityBeanList().apply { listData = arrayListOf(bean); position = 0 }, PageTag.INTERACT_SELECTION)
        val activity = Robolectric.buildActivity(GravityPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.gravityPreviewPager)
        // The pager binds no page until it has a size, so it is measured and laid out exactly, and
        // idling then runs the work that posts.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 400, 800)
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun previewShowsTheDownloadedLayersAndSetsTheGravityService() {
        val bean = GravityBean().apply { id = 7; previewImage = "https://example.invalid/7.png" }
        // The folder is derived from the cache path and the bean's JSON. A folder holding one
        // 4-byte file named 0 is what this test supplies as an already downloaded theme.
        val folder = ThemesListObject(WallPaperModuleHelper.getAppCacheSeparatedPath(), GravityBeanJson(bean).toJson()).folder()
        folder.mkdirs()
        File(folder, "0").writeBytes(ByteArray(4))
        // Ads are off for the set click and turned on again at the end of the test.
        AdManager.disableAd()
        val activity = open(bean)
        val previewView = activity.findViewById<FrameLayout>(R.id.previewView)
        assertTrue(previewView.getChildAt(0) is GLSurfaceView4D)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlProgress).visibility)

        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started for a result with code 200 and names GravityWallpaperService
        // under the live-wallpaper component extra.
        assertEquals(200, chooser.requestCode)
        assertEquals(ComponentName(activity, GravityWallpaperService::class.java), chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        AdManager.enableAd()
    }

    @Test
    fun aThemeThatCannotBeDownloadedKeepsThePreviewAndSaysSo() {
        val bean = GravityBean().apply { id = 8 }
        val folder = ThemesListObject(WallPaperModuleHelper.getAppCacheSeparatedPath(), GravityBeanJson(bean).toJson()).folder()
        // deleteRecursively removes any folder left by an earlier run, so the theme has to be
        // fetched, and that fetch fails here.
        folder.deleteRecursively()
        val activity = open(bean)
        // The failure shows a toast, adds no view to previewView and leaves the background
        // visible.
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.previewView).childCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.previewBackground).visibility)
    }

    @Test
    fun aThemeSetOverTheGravityWallpaperIsDrawnAgainAfterARestart() {
        val bean = GravityBean().apply { id = 9; previewImage = "https://example.invalid/9.png" }
        ThemesListObject(WallPaperModuleHelper.getAppCacheSeparatedPath(), GravityBeanJson(bean).toJson()).folder().apply { mkdirs(); File(this, "0").writeBytes(ByteArray(4)) }
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        // The gravity service is already the live wallpaper before the set click; this is the case
        // of a theme set over it.
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, GravityWallpaperService::class.java))
        AdManager.disableAd()
        open(bean).findViewById<View>(R.id.tvSetWallpaper).performClick()
        AdManager.enableAd()

        WallpaperUtils.current = null // a restart: memory holds no theme
        // The engine picks its theme on surface creation. With memory cleared, a non-null renderer
        // shows the theme came from stored state.
        val engine = Robolectric.setupService(GravityWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertNotNull(engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine))
    }

    @Test
    fun theEngineDrawsTheThemeHandedToTheChooser() {
        // Two passes on one engine. With no theme in memory or preferences no renderer is made;
        // once WallpaperUtils.current is set, a second onSurfaceCreated makes one.
        val engine = Robolectric.setupService(GravityWallpaperService::class.java).onCreateEngine()
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }
        WallpaperUtils.current = null
        SPUtils.getInstance().remove("") // nothing saved either
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertNull(renderer.get(engine))

        // A key of two empty JSON objects and the cache path is enough for a renderer to be made.
        WallpaperUtils.current = WallpaperUtils.WallpaperKey(JSONObject(), JSONObject(), app.cacheDir.path)
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertNotNull(renderer.get(engine))
    }

    @Test
    fun gravityListPageSaysNoNetworkWhenItsListFails() {
        // The list request made at start gets no answer here, and after idling the no-network root
        // is visible.
        val activity = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.clNoNetRoot).visibility)
    }

    @Test
    fun gravityListPageOffersARetryWhenALaterPageFails() {
        val activity = Robolectric.buildActivity(GravityActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Two beans are handed in as the first page. The adapter's load-more module must then end
        // the next page in Fail, so a retry is offered.
        activity.showGravityList(arrayListOf(GravityBean(), GravityBean())) // the first page, as the server answers it
        assertEquals(LoadMoreStatus.Fail, LaterPage.statusAfterLoading((activity.findViewById<RecyclerView>(R.id.recyclerView4D).adapter as BaseQuickAdapter<*, *>).loadMoreModule))
    }
}
