/*
 * Opens MakeMagicActivity on a generated photo and hands it a null magic, then a magic whose one
 * element has a material file already in the app cache directory. It expects a GLSurfaceView as
 * the top child of the magic frame and one entry in the element list. The material file is written
 * after the activity is set up but before the change callbacks, so the magic arrives with its
 * material on disk.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Making a magic wallpaper: once the magic's elements are at hand, its touch effect runs over the photo, also after a reply without a magic. */
@RunWith(RobolectricTestRunner::class)
class MakeMagicTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theTouchEffectStartsOnceTheElementsAreAtHand() {
        // The photo holds real PNG bytes so that the page can decode it; 40 by 20 pixels keeps the
        // test fast.
        val photo = File(app.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val parameters = MakeWallpaperParameters().apply { id = "1"; path = photo.absolutePath; name = "magic.png" }
        val intent = Intent(app, MakeMagicActivity::class.java).putExtra("", parameters)
        val activity = Robolectric.buildActivity(MakeMagicActivity::class.java, intent).setup().get()
        // The file is named by the element's materialNo "m1" under the app cache path. The parent
        // directories are made first so that writing works on a fresh cache.
        File(WallPaperModuleHelper.getAppCacheDirPath() + "m1").apply { parentFile!!.mkdirs(); writeText("") }

        // The reply without a magic comes first, so the test covers a magic that arrives after it.
        activity.onMagicBeanChanged(null)
        activity.onMagicBeanChanged(MagicBean().apply { id = 7; elementGroup = arrayListOf(ElementBean().apply { materialNo = "m1" }) })
        // Runs the work that the change posted to the main thread before any view is checked.
        ShadowLooper.idleMainLooper()
        // The effect view is expected to be added last, so only the frame's final child is
        // inspected.
        assertTrue(activity.findViewById<FrameLayout>(R.id.makeMagicView).let { it.getChildAt(it.childCount - 1) } is GLSurfaceView)
        // One element in the magic's group gives one element entry.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerViewElements).adapter!!.itemCount)
    }
}
