/*
 * Opens MakePictureActivity on a generated photo through open(). Its size argument only sets the
 * size that the parameters report, so the limit can be tested without a large file. The first test
 * checks the preview drawable, then taps set and expects the made file with loading hidden again.
 * The second test reports 11 MB and expects a toast and no file. madeFile() is where the made
 * wallpaper is expected, under the same name as in the parameters.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.SessionManager
import java.io.File

/** A picked photo is shown blurred behind itself, and setting it makes the wallpaper file. */
@RunWith(RobolectricTestRunner::class)
class MakePictureTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a fresh 40×20 PNG on every call. The size it reports is the argument, not the file's
     * real length.
     */
    private fun open(size: Long): MakePictureActivity {
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val parameters = MakeWallpaperParameters().apply {
            id = "1"
            path = photo.absolutePath
            name = "made_photo.png"
            this.size = size
            mimeType = "image/png"
        }
        val intent = Intent(app, MakePictureActivity::class.java).putExtra("", parameters)
        return Robolectric.buildActivity(MakePictureActivity::class.java, intent).setup().get()
    }

    /**
     * Uses the external files directory with an internal fallback; the name must match the
     * parameters' name "made_photo.png".
     */
    private fun madeFile() = File(app.getExternalFilesDir(null) ?: app.filesDir, "made_photo.png")


    @Test
    fun settingAPickedPhotoMakesTheWallpaperFile() {
        // Deleting first stops a file left by the other test from satisfying the check.
        madeFile().delete()
        // the user's info lies under the preference key that the page's counts share (hidden)
        SessionManager.saveUserInfo(DevicesUserInfo())
        // 1024 bytes is far below the limit, so the set tap should go through.
        val activity = open(1024)
        // The preview is read right after setup, so the image must already be set by then.
        val preview = activity.findViewById<ImageView>(R.id.ivDetail).drawable
        assertNotNull(preview)
        // The drawable is 40 by 40 although the photo is 40 by 20, so the preview does not keep
        // the photo's own shape.
        assertEquals(40, preview.intrinsicWidth)
        assertEquals(40, preview.intrinsicHeight)

        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertTrue(madeFile().exists())
        // The loading view must be hidden again once the click has been handled.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingView).visibility)
    }

    @Test
    fun aPhotoOverTenMegabytesIsRefused() {
        madeFile().delete()
        // 11 × 1024 × 1024 = 11,534,336 bytes, just over 10 MB. The photo on disk is still tiny,
        // so only the reported size can cause the refusal.
        open(11L * 1024 * 1024).findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertFalse(madeFile().exists())
        assertNotNull(ShadowToast.getLatestToast())
    }
}
