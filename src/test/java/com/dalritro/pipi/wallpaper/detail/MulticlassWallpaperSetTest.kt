/*
 * Checks the multi-wallpaper set from gathering to rotation. Two beans get 64-byte files at the
 * paths WallPaperModuleHelper resolves for them. The first opens MulticlassWallpaperAct through
 * startWithBean from a plain host activity, and the second arrives in an AddWallpaperEvent. After
 * the set button and the ad-gate button, the saved set must list both ids in order. A new
 * VideoWallpaperService engine must then load both and step its index by one, wrapping at two.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AddWallpaperEvent

/** Wallpapers gathered on the multi-wallpaper page are set, behind the ad gate, as one set that the video service rotates. */
@RunWith(RobolectricTestRunner::class)
class MulticlassWallpaperSetTest {

    @After
    fun tearDown() = DetailTestData.reset()

    @Test
    fun setSavesTheWallpapersAndTheServiceRotatesThem() {
        val app = RuntimeEnvironment.getApplication()
        // Each bean's content is written at the path resolveLocalPath returns for it, with parent
        // folders made first when missing.
        val (first, second) = listOf(21, 22).map { id ->
            DetailTestData.wallpaper(id, File("")).also { bean ->
                File(WallPaperModuleHelper.resolveLocalPath(app, bean)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(64))
            }
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.startWithBean(caller, first)
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Posted once the activity exists; the saved order asserted below is 21, then 22.
        EventBus.getDefault().post(AddWallpaperEvent(arrayListOf(second)))

        DetailTestData.click(activity, R.id.tvSet)
        // the gate: no ad SDK answers here, and a failed ad lets the set go on
        DetailTestData.click(activity, R.id.llPlayAd)

        // The picker is started for a result with request code 50005 and names
        // VideoWallpaperService as the component.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(50005, picker.requestCode)
        assertEquals(ComponentName(app, VideoWallpaperService::class.java), picker.intent.getParcelableExtra<ComponentName>(""))
        assertEquals(listOf(21, 22), MulticlassWallpaperSetHelper.getSavedWallpaperSet()!!.wallpapers.map { it.id })

        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine() as VideoWallpaperService.VideoEngine
        engine.onSurfaceCreated(DetailTestData.SurfaceHolderStub())
        assertEquals(2, engine.wallpapers.size)
        // The next index is (index + 1) % 2: from 0 it goes to 1, and from 1 it wraps to 0.
        val index = engine.index
        engine.next()
        assertEquals((index + 1) % 2, engine.index)
    }
}
