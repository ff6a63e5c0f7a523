/*
 * Robolectric tests for the touch wallpaper. One test opens the detail page with a VIP user and a
 * bean whose images are local PNGs. It checks that one GL view is added and the bean is cached,
 * and that set starts ACTION_CHANGE_LIVE_WALLPAPER naming TouchWallpaperService. It then sets that
 * component and watches isPaySuccess change. Another test shows that a bean without images adds no
 * view. A third test caches a bean, creates the service's engine, and drives its renderer through
 * the GL callbacks with null GL objects.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import unnamed.SessionManager
import unnamed.TouchWallpaperHelper

/** A touch wallpaper previews from local images and hands TouchWallpaperService to the chooser. */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a 4×4 ARGB PNG under the given name and returns its absolute path; the same name
     * overwrites the earlier file.
     */
    private fun image(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    /**
     * A bean with a cover and a background image, both local files, so no network is needed to
     * preview it.
     */
    private fun localBean() = TouchWallpaperBean().apply {
        id = "7"
        wallpaperName = "Ripple"
        imageGroup = arrayListOf(BigImageBean().apply { imgUrl = image("cover.png") }, BigImageBean().apply { imgUrl = image("bg.png") })
    }

    @Test
    fun previewSetsTheTouchWallpaperThroughTheChooser() {
        // A session with one VIP entry of vipType 1, which lets set go to the chooser directly.
        SessionManager.saveUserInfo(DevicesUserInfo().apply {
            wallpaperVipDto = WallpaperVipDto().apply { wallpaperVipList = arrayListOf(WallpaperVipDto.WallpaperVip().apply { vipType = 1 }) }
        })
        val intent = Intent(app, TouchWallpaperDetailAct::class.java).putExtra(TouchWallpaperDetailAct.EXTRA_BEAN, localBean())
        val activity = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        // One child in glContainer means the preview view was added for the bean's images.
        assertEquals(1, activity.findViewById<android.widget.FrameLayout>(R.id.glContainer).childCount)
        // Opening the page caches its bean, which is where the wallpaper service reads it from.
        assertEquals("7", TouchWallpaperHelper.cachedBean(app)?.id)

        activity.findViewById<TextView>(R.id.tvSetWallpaper).performClick()
        // Consumes the recorded start, so a later read would not see it again.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(TouchWallpaperDetailAct.REQUEST_CODE, chooser.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.action)
        val service = ComponentName(app, TouchWallpaperService::class.java)
        // The chooser names the app's own TouchWallpaperService as the live wallpaper component.
        assertEquals(service, chooser.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))

        // Before any component is set, isPaySuccess reports false.
        assertFalse(TouchWallpaperHelper.isPaySuccess(app))
        // Robolectric's setWallpaperComponent checks this permission, so it is granted first.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(service)
        // isPaySuccess turns true once the live wallpaper component is this service.
        assertTrue(TouchWallpaperHelper.isPaySuccess(app))
    }

    @Test
    fun aBeanWithoutItsImagesDoesNotPreview() {
        // Only an id, with no imageGroup, so there is nothing to preview.
        val bean = TouchWallpaperBean().apply { id = "8" }
        val intent = Intent(app, TouchWallpaperDetailAct::class.java).putExtra(TouchWallpaperDetailAct.EXTRA_BEAN, bean)
        val activity = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        assertEquals(0, activity.findViewById<android.widget.FrameLayout>(R.id.glContainer).childCount)
    }

    @Test
    fun theWallpaperEngineDrawsTheCachedWallpaper() {
        // Cached before the engine is created, so the renderer has a bean to draw.
        TouchWallpaperHelper.cacheBean(localBean())
        val engine = Robolectric.setupService(TouchWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        // The renderer is a private field of the engine, read by reflection; renaming the field
        // breaks this lookup.
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as TouchWallpaperRenderer
        // An engine started from the service renders as the desktop wallpaper type.
        assertEquals(TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER, renderer.type)
        renderer.onSurfaceCreated(null, null)
        // A 100×200 surface; the touch at (50, 100) falls in its centre.
        renderer.onSurfaceChanged(null, 100, 200)
        renderer.onTouch(50f, 100f)
        renderer.onDrawFrame(null)
        // Hiding the engine runs its pause path after a drawn frame.
        engine.onVisibilityChanged(false)
    }
}
