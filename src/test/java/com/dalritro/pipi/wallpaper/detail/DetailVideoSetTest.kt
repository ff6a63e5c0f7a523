/*
 * Covers the video path of the detail pager and of VideoWallpaperService. The first test opens the
 * pager with type 0 for a VIP user and clicks set. It reads the picker request the activity
 * recorded and checks that the saved wallpaper points at the video. It then plays out the picker's
 * return by setting the component and delivering RESULT_OK. The second test drives two engines
 * directly through surface creation and EventBus. The third checks that
 * AssortedWallpaperActivity.launch with null starts nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WallpaperEvent

/** A video from the detail pager goes to the live-wallpaper picker, which ends with the success dialog, and the app's video service plays it, muted or not. */
@RunWith(RobolectricTestRunner::class)
class DetailVideoSetTest {

    @After
    fun tearDown() = DetailTestData.reset()

    @Test
    fun setWallpaperHandsTheVideoToTheLiveWallpaperService() {
        val app = RuntimeEnvironment.getApplication()
        DetailTestData.vipUser()
        val video = DetailTestData.video("eight.mp4")
        // Type 0 opens the pager in video mode, per DetailTestData.open.
        val activity = DetailTestData.open(DetailTestData.wallpaper(8, video), type = 0)

        DetailTestData.page(activity).findViewById<View>(R.id.setWallpaper).performClick()
        DetailTestData.idle()

        // The picker is started for a result, so its intent is read from the for-result record,
        // not from nextStartedActivity.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ComponentName(app, VideoWallpaperService::class.java), picker.getParcelableExtra<ComponentName>(""))

        // The saved wallpaper already holds the video's path before the picker has answered.
        assertEquals(video.path, WallPaperModuleHelper.loadSavedWallpaper()!!.localPathBean!!.path)

        // the picker sets the service and comes back: the success dialog shows
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        // Sets the component as the picker would. The grant above gives the permission
        // setWallpaperComponent requires.
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, VideoWallpaperService::class.java))
        // The result comes back with the same intent the activity started, so it matches the
        // activity's own request.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null)
        DetailTestData.idle()
        assertNotNull(activity.window.decorView.findViewById(R.id.tvSetCallSure))
    }

    @Test
    fun muteAndUnmuteChangeTheLiveWallpaperVolume() {
        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        val engine = service.onCreateEngine() as VideoWallpaperService.VideoEngine
        // The stub has no surface and returns null canvases; surface creation still leaves the
        // engine with a player, which is read below.
        engine.onSurfaceCreated(DetailTestData.SurfaceHolderStub())
        // the picker's preview makes a second engine while the live one plays
        (service.onCreateEngine() as VideoWallpaperService.VideoEngine).onSurfaceCreated(DetailTestData.SurfaceHolderStub())

        // With notify enabled the first engine's player goes to volume 0, and with it disabled it
        // returns to 1. Only the first engine is checked, not the preview's second one.
        WallPaperModuleHelper.setNotifyEnabled(true)
        EventBus.getDefault().post(WallpaperEvent())
        assertEquals(0f, engine.player!!.volume)
        WallPaperModuleHelper.setNotifyEnabled(false)
        EventBus.getDefault().post(WallpaperEvent())
        assertEquals(1f, engine.player!!.volume)
    }

    @Test
    fun theAssortedPageIsNotOpenedWithoutAWallpaper() {
        val app = RuntimeEnvironment.getApplication()
        // With a null wallpaper, launch must start no activity.
        AssortedWallpaperActivity.launch(app, null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
