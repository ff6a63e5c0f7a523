package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J12: the wallpapers of the multi-wallpaper page are saved as one set, handed to the live-wallpaper picker and rotated by the video service. */
@RunWith(RobolectricTestRunner::class)
class MulticlassWallpaperSetTest {

    @After
    fun tearDown() = DetailTestData.reset()

    @Test
    fun setSavesTheWallpapersAndTheServiceRotatesThem() {
        val app = DetailTestData.app()
        val wallpapers = listOf(21, 22).map { id ->
            DetailTestData.wallpaper(id, File("")).also { bean ->
                File(WallPaperModuleHelper.resolveLocalPath(app, bean)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(64))
            }
        }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.startWithList(caller, ArrayList(wallpapers))
        val activity = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()

        DetailTestData.click(activity, R.id.tvSet)

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(50005, picker.requestCode)
        assertEquals(ComponentName(app, VideoWallpaperService::class.java), picker.intent.getParcelableExtra<ComponentName>(""))
        assertEquals(listOf(21, 22), MulticlassWallpaperSetHelper.getSavedWallpaperSet()!!.wallpapers.map { it.id })

        val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine() as VideoWallpaperService.VideoEngine
        engine.onSurfaceCreated(DetailTestData.SurfaceHolderStub())
        assertEquals(2, engine.wallpapers.size)
        val first = engine.index
        engine.next()
        assertEquals((first + 1) % 2, engine.index)
    }
}
