/*
 * Robolectric tests for the landing wallpaper, from preview to running engine. open() starts
 * LandingPreviewActivity through its own start method and lays out its pager; the tests then check
 * the GL preview, the element groups, the chooser request for LandingService, and the error path
 * for a picture that cannot load. runningLanding() builds the service's engine and reaches its
 * renderer and points by reflection, so tests can feed sensor events and frames by hand.
 * LandingManager holds the current scene shared by preview and engine, which is why one test
 * clears its saved fields and another sets a new group while the engine runs.
 */
package com.dalritro.pipi.wallpaper.landing

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.hardware.Sensor
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import unnamed.LandingManager
import unnamed.ProgressPoint
import unnamed.LandingSceneRenderer
import java.io.File

/** The landing preview drops a wallpaper's elements in its GL scene and hands LandingService to the chooser, which draws the set scene, also after a restart. */
@RunWith(RobolectricTestRunner::class)
class LandingWallpaperTest {

    /**
     * One group, leaves, holding one element drawn 3 times; for id 21 its material is m21, the
     * name of a cache file the test writes.
     */
    private fun landing(id: Int, picture: String?) = LandingBean().apply {
        this.id = id
        sourceImage = picture
        elementGroup = arrayListOf(LandingElementGroupBean().apply {
            groupCode = "leaves"
            elements = arrayListOf(LandingElementBean().apply { materialNo = "m$id"; imgUrl = ""; count = 3 })
        })
    }

    private fun open(bean: LandingBean): LandingPreviewActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The host's recorded intent is used below, so the extras come from start() itself.
        LandingPreviewActivity.start(host, LandingBeanList().apply { listData = arrayListOf(bean); position = 0 }, pageTag = PageTag.INTERACT_SELECTION)
        val activity = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.landingPreviewPager)
        // Without a size the pager binds no page, and no preview would be built.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 400, 800)
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun previewDropsTheElementsAndSetsTheLandingService() {
        // Files named by the landing id and by the material go straight into the app cache, so the
        // preview finds the picture and the element without a download.
        val cache = WallPaperModuleHelper.getAppCacheDirPath()
        File(cache).mkdirs()
        File(cache + "21").writeBytes(ByteArray(4))
        File(cache + "m21").writeBytes(ByteArray(4))
        // Ads stay off while the set button is tapped, and are turned back on before the test goes
        // on.
        AdManager.disableAd()
        val activity = open(landing(21, "https://example.invalid/21.png"))
        // A picture that loads puts a GLSurfaceView as the preview's first child.
        assertTrue(activity.findViewById<FrameLayout>(R.id.landingPreviewView).getChildAt(0) is GLSurfaceView)
        val groups = activity.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
        assertEquals(View.VISIBLE, groups.visibility)
        // One element group in the bean gives one row.
        assertEquals(1, groups.adapter!!.itemCount)

        activity.findViewById<View>(R.id.landingSetWallpaper).performClick()
        val chooser = shadowOf(activity).nextStartedActivityForResult
        // The chooser is started for a result with request code 400 and must name LandingService
        // as the live wallpaper.
        assertEquals(400, chooser.requestCode)
        assertEquals(ComponentName(activity, LandingService::class.java), chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        AdManager.enableAd()

        // After a restart memory holds no scene: the wallpaper's engine reads back the set one, drops its elements, and the tilt pulls them down.
        for ((field, empty) in listOf("savedKey" to "", "savedGroup" to null)) LandingManager::class.java.getDeclaredField(field).apply { isAccessible = true }.set(LandingManager, empty)
        val (renderer, points) = runningLanding()
        // Three points, matching the element's count of 3.
        assertEquals(3, points.size)
        val start = points.map { it.y }
        // Accelerometer values 0, 9.8, 0 put gravity along the device's y axis.
        val upright = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(0f, 9.8f, 0f)).build()
        // Each round gives the renderer a reading, then a frame, so positions can change; after 20
        // rounds every point's y must be lower than at the start.
        repeat(20) {
            renderer.onSensorChanged(upright)
            renderer.onDrawFrame(null)
        }
        points.forEachIndexed { i, point -> assertTrue(point.y < start[i]) }
    }

    @Test
    fun aLandingWhosePictureCannotBeLoadedSaysSoAndCannotBeSet() {
        // Nothing is cached for id 22, so the picture cannot be loaded.
        val activity = open(landing(22, ""))
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.landingPreviewView).childCount)
        // A toast is shown, no GL view is added, and the set button is disabled.
        assertFalse(activity.findViewById<View>(R.id.landingSetWallpaper).isEnabled)
    }

    @Test
    fun landingPageSaysNoNetworkThenShowsAPageForEachCategory() {
        val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Offline, the category request fails and the activity shows its no-network view.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.baseTabNoNetRoot).visibility)

        val page = activity.supportFragmentManager.fragments.filterIsInstance<LandingWallpaperFragment>().first()
        // The second category is marked defaultShow; the pager still holds both.
        page.onCategoriesLoaded(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b"; defaultShow = true }))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.baseTabNoNetRoot).visibility)
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.baseTabViewPager).adapter!!.itemCount)
    }

    @Test
    fun aRunningLandingWallpaperTakesUpANewlySetScene() {
        val cache = WallPaperModuleHelper.getAppCacheDirPath()
        File(cache).mkdirs()
        // Only the element file m23 is written; no picture is needed for this test.
        File(cache + "m23").writeBytes(ByteArray(4))
        val (renderer, points) = runningLanding()

        // A made scene is set while the landing wallpaper runs: its next frame shows the new elements.
        LandingManager.setCurrentGroup(landing(23, null).elementGroup[0].apply { elements[0].count = 5 })
        // setup and notifyChanged follow setting the group, and the next frame must show its
        // elements.
        LandingManager.setup(RuntimeEnvironment.getApplication())
        LandingManager.notifyChanged()
        renderer.onDrawFrame(null)
        // The list read by reflection is the renderer's own, so it now holds 5 points, the new
        // element count.
        assertEquals(5, points.size)
    }

    /** A landing wallpaper's engine on a 400x800 surface: its renderer and the points it draws. */
    private fun runningLanding(): Pair<LandingSceneRenderer, List<ProgressPoint>> {
        // setupService creates the service, and the engine is given its own surface holder.
        val engine = Robolectric.setupService(LandingService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        // The renderer is private to the engine, so it is read by reflection; null GL arguments
        // are enough for these calls here.
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as LandingSceneRenderer
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 400, 800)
        @Suppress("UNCHECKED_CAST")
        val points = LandingSceneRenderer::class.java.getDeclaredField("points").apply { isAccessible = true }.get(renderer) as List<ProgressPoint>
        return renderer to points
    }
}
