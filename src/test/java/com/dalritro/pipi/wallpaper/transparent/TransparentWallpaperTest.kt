/*
 * Robolectric tests for the transparent wallpaper. The first test launches TransparentActivity
 * through its launch helper from a plain host. It rebuilds the page from the recorded intent, and
 * checks that the setup button opens GrantVipAct for a user without VIP. The second test creates
 * TransparentWallpaperService2's engine and reads its CameraRenderer by reflection. It checks that
 * the shadow camera previews once the surface exists, then stops and is dropped on pause.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.Activity
import android.hardware.Camera
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import unnamed.CameraRenderer

/** The transparent wallpaper page asks for VIP first; its wallpaper engine shows the camera. */
@RunWith(RobolectricTestRunner::class)
class TransparentWallpaperTest {
    @Test
    fun withoutVipTheSetupButtonOpensTheVipPageNotTheChooser() {
        // A plain activity whose shadow records what launch starts.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        TransparentActivity.launch(host, PageTag.SEARCH)
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        // Built from the recorded intent, so the page gets the extras that launch put there.
        val activity = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup().get()
        activity.findViewById<RelativeLayout>(R.id.transparent_screen_setup).performClick()
        // The setup button starts the VIP page rather than a wallpaper chooser.
        assertEquals(GrantVipAct::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun theEngineShowsTheCameraUntilPaused() {
        val engine = Robolectric.setupService(TransparentWallpaperService2::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        // The engine's private renderer field, read by reflection.
        val renderer = engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as CameraRenderer
        renderer.onSurfaceCreated(null, null)
        // The renderer's private camera field; it is read again after pause.
        val cameraField = CameraRenderer::class.java.getDeclaredField("camera").apply { isAccessible = true }
        val camera = cameraField.get(renderer) as Camera
        // onSurfaceCreated opens the camera and starts its preview.
        assertTrue(shadowOf(camera).isPreviewing)
        renderer.onDrawFrame(null)
        renderer.pause()
        // pause stops the preview and clears the field to null.
        assertFalse(shadowOf(camera).isPreviewing)
        assertNull(cameraField.get(renderer))
    }
}
