/*
 * Opens MakeVideoActivity on a small file through open(), whose size argument is reported as
 * given. On a set tap the page should copy the video under getFileName() and start the wallpaper
 * chooser for result. That chooser must carry request code 500 and a component extra naming
 * VideoWallpaperService. A reported size over 50 MB must instead give a toast and start nothing
 * for result.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A picked video is kept as the made wallpaper and handed to the video wallpaper service. */
@RunWith(RobolectricTestRunner::class)
class MakeVideoTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The reported size is separate from the file, so the limit can be checked with a few real
     * bytes.
     */
    private fun open(video: File, size: Long): MakeVideoActivity {
        val parameters = MakeWallpaperParameters().apply {
            id = "3"
            path = video.absolutePath
            name = "made_video.mp4"
            this.size = size
            mimeType = "video/mp4"
        }
        val intent = Intent(app, MakeVideoActivity::class.java).putExtra("", parameters)
        return Robolectric.buildActivity(MakeVideoActivity::class.java, intent).setup().get()
    }

    @Test
    fun aPickedVideoIsKeptAndHandedToTheVideoWallpaperService() {
        // 64 zero bytes are not a playable video. The test only checks the copy and the started
        // intent.
        val video = File(app.cacheDir, "picked.mp4").apply { writeBytes(ByteArray(64)) }
        val activity = open(video, video.length())
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // The kept copy lies under getExternalFilesDir("") and is named by the activity's own
        // getFileName().
        assertTrue(File(app.getExternalFilesDir(""), activity.getFileName()).exists())
        // The first activity started for result should be the wallpaper chooser.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(500, chooser.requestCode)
        assertEquals(ComponentName(activity, VideoWallpaperService::class.java), chooser.intent.getParcelableExtra<ComponentName>(""))
    }

    @Test
    fun aVideoOverFiftyMegabytesIsRefused() {
        val video = File(app.cacheDir, "big.mp4").apply { writeBytes(ByteArray(8)) }
        // 51 × 1024 × 1024 = 53,477,376 bytes, over 50 MB, while the file itself holds 8 bytes.
        val activity = open(video, 51L * 1024 * 1024)
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertNotNull(ShadowToast.getLatestToast())
        // Null means nothing was started for result, so the refusal stopped the flow before the
        // chooser.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
