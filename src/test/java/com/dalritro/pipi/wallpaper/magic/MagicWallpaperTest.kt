/*
 * Tests the magic wallpaper in three parts. The preview page lists a bean's elements and starts
 * the live-wallpaper chooser pointing at MagicWallpaperService. The engine's renderer adds sparks
 * at a touch and drops them after the touch ends. MagicActivity and MagicFragment keep one page
 * per category when loaded more than once, and show the no-network page only on a request error.
 * The engine test reads private fields by reflection, so it depends on the field names renderer
 * and textureCache.
 */
package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.content.ComponentName
import android.app.WallpaperManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MagicEntitlement
import unnamed.SceneRenderer
import unnamed.TextureCache

/** The magic preview shows its elements and hands MagicWallpaperService to the chooser. */
@RunWith(RobolectricTestRunner::class)
class MagicWallpaperTest {
    /**
     * The application is the context for the component name, the permission grant and
     * WallpaperManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun previewHandsTheMagicServiceToTheChooser() {
        val bean = MagicBean().apply {
            id = 5
            elementGroup = arrayListOf(ElementBean().apply { materialNo = "m1" }, ElementBean().apply { materialNo = "m2" })
        }
        // Ads are turned off for the preview and set steps, then turned back on at the end of the
        // test.
        AdManager.disableAd()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicPreviewActicity.start(host, bean, PageTag.VIDEO_COMMUNITY)
        // The preview is started for a result, so its intent is read from the for-result queue.
        val activity = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        // Two elements in the bean give two list rows, and the magic view holds one child.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerViewElements).adapter!!.itemCount)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.magicView).childCount)

        activity.findViewById<android.view.View>(R.id.magicSetWallpaper).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started for a result with request code 300, and its extra names the
        // service's component.
        assertEquals(300, chooser.requestCode)
        val service = ComponentName(app, MagicWallpaperService::class.java)
        assertEquals(service, chooser.intent.getParcelableExtra<ComponentName>(""))

        // The entitlement stays off until the system's wallpaper component is this service; the
        // permission is granted first because setWallpaperComponent requires it.
        assertFalse(MagicEntitlement.isEntitled(app))
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(service)
        assertTrue(MagicEntitlement.isEntitled(app))
        AdManager.enableAd()
    }

    @Test
    fun theEngineSparksWhereTheFingerIsAndTheSparksFade() {
        val engine = Robolectric.setupService(MagicWallpaperService::class.java).onCreateEngine()
        // The engine's surface is created first so that its renderer field is set up before it is
        // read.
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as SceneRenderer
        // The renderer's callbacks are called by hand with null GL arguments. A 100 by 200 surface
        // puts the touch at 50, 100 at its centre.
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 100, 200)
        val sparks = SceneRenderer::class.java.getDeclaredField("textureCache").apply { isAccessible = true }.get(renderer) as TextureCache
        renderer.onTouchMove(50f, 100f)
        // One frame after a move is enough for at least one spark.
        renderer.onDrawFrame(null)
        assertTrue(sparks.size > 0)
        renderer.onTouchEnd()
        // With the finger lifted no new sparks are added, and within 60 frames every spark has
        // faded out.
        repeat(60) { renderer.onDrawFrame(null) }
        assertEquals(0, sparks.size)
    }

    @Test
    fun magicListPageShowsAPageForEachCategory() {
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        // Loading two categories hides the no-network page and gives the pager two pages.
        activity.onCategoriesLoaded(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" }))
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.baseTabNoNetRoot).visibility)
        assertEquals(2, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.baseTabViewPager).adapter!!.itemCount)
    }

    @Test
    fun magicListLoadedAgainStillShowsOnePagePerCategory() {
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        val categories = arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })
        activity.onCategoriesLoaded(categories)
        // The same list loaded twice must replace the pages, not add to them: 2 categories still
        // give 2 pages rather than 4.
        activity.onCategoriesLoaded(categories)
        assertEquals(2, activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.baseTabViewPager).adapter!!.itemCount)
    }

    @Test
    fun effectsMagicTabLoadedAgainStillHoldsOnePagePerCategory() {
        val host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val tab = MagicFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val categories = arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })
        tab.showCategories(categories)
        // After the second load, the fragment's pager and its tab bar must both still hold 2.
        tab.showCategories(categories)
        assertEquals(2, tab.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpHome).adapter!!.itemCount)
        assertEquals(2, tab.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.magicTbHome).tabCount)
    }

    @Test
    fun magicListShowsTheNoNetworkPageWhenLoadingFailsAndNotOnAPageChange() {
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        activity.onCategoriesLoaded(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" }))
        val noNetwork = activity.findViewById<android.view.View>(R.id.baseTabNoNetRoot)
        // Changing page alone leaves the no-network page hidden; only a request error shows it.
        activity.onPageSelected(1)
        assertEquals(android.view.View.GONE, noNetwork.visibility)
        activity.onRequestError()
        assertEquals(android.view.View.VISIBLE, noNetwork.visibility)
    }
}
