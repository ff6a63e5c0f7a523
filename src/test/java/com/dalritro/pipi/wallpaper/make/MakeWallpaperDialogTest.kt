package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.PictureHelper
import java.util.concurrent.TimeUnit

/** The wallpaper tab's plus button offers the six kinds of wallpaper one can make; a picked file opens its maker. */
@RunWith(RobolectricTestRunner::class)
class MakeWallpaperDialogTest {

    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /** The wallpaper tab's plus button, which shows the making dialog over the page. */
    private fun pressPlus(): MakeWallpaperDialog {
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        main.requireView().findViewById<View>(R.id.imgAdd).performClick()
        ShadowLooper.idleMainLooper()
        return (activity.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) } as MakeWallpaperDialog
    }

    @Test
    fun plusButtonOffersTheSixKindsOfMaking() {
        assertEquals(6, pressPlus().findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)
    }

    /** A photo picked from all media, as the photo, magic and landing kinds pick, opens the kind's maker (the kinds' names are hidden, so the test picks as the photo kind would). */
    @Test
    fun aPhotoPickedFromAllMediaOpensItsMaker() {
        val dialog = pressPlus()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the gallery opens only 600 ms after the clock's start
        PictureHelper.selectAndCollect("", activity, MakePictureActivity::class.java, dialog.ItemClickListener())
        val photo = LocalMedia().apply { id = 3; realPath = "/sdcard/DCIM/3.png"; mimeType = "image/png" }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(photo))

        val maker = shadowOf(activity).nextStartedActivity
        assertEquals(MakePictureActivity::class.java.name, maker.component!!.className)
        assertEquals("/sdcard/DCIM/3.png", (maker.getSerializableExtra("") as MakeWallpaperParameters).path)
    }
}
