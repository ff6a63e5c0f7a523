/*
 * Checks that a touch wallpaper's set button waits on the reward video for a user without VIP. The
 * test seeds the ad config and starts the ad layer. It then opens the detail page on a bean built
 * from a real 4×4 PNG. It clicks set, then play ad, and lets the main looper run for about a
 * second. It checks that no chooser started, closes the ad by its content description, and clicks
 * set again. Only that second click starts the chooser with the page's request code.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import adstandin.PlaceholderAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.CachedAdConfig
import unnamed.ProcessInitializer

/** Without VIP, setting a touch wallpaper first plays the reward video; only once it is closed does the set reach the chooser. */
@RunWith(RobolectricTestRunner::class)
class TouchRewardSetTest {

    @Test
    fun theWallpaperIsSetOnlyAfterTheRewardVideoIsClosed() {
        val app = RuntimeEnvironment.getApplication()
        // Seeds the cached ad config for this tag before the ad layer reads it.
        CachedAdConfig.give(AdTag.AD_44035, 2)
        ProcessInitializer.initialize(app) // the ad SDK layer, as the start does once privacy is agreed
        // A real 4×4 PNG in the cache dir, so imgUrl is a local path that the preview can decode.
        val image = File(app.cacheDir, "touch.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.absolutePath
        // Two images make up the bean's image group.
        val bean = TouchWallpaperBean().apply { id = "9"; imageGroup = arrayListOf(BigImageBean().apply { imgUrl = image }, BigImageBean().apply { imgUrl = image }) }
        val intent = Intent(app, TouchWallpaperDetailAct::class.java).putExtra(TouchWallpaperDetailAct.EXTRA_BEAN, bean)
        val activity = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        ShadowLooper.idleMainLooper()
        // The play-ad button is found through the window's decor view because it is not in the
        // activity's content view.
        activity.window.decorView.findViewById<View>(R.id.llPlayAd).performClick()
        // Forty rounds of idle plus a 25 ms sleep, about one second, for the ad to load and show.
        repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        // Nothing has been started for a result yet, so the set has not reached the chooser while
        // the video is open.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // single() fails if no view, or more than one, carries the close label, so the close
        // button must be unique.
        ArrayList<View>().apply {
            activity.window.decorView.findViewsWithText(this, PlaceholderAd.CLOSE_LABEL, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        }.single().performClick()
        ShadowLooper.idleMainLooper()
        // A second click on set after the ad is closed.
        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertEquals(TouchWallpaperDetailAct.REQUEST_CODE, shadowOf(activity).nextStartedActivityForResult.requestCode)
    }
}
