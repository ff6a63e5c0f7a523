/*
 * Robolectric test that a video community detail card picks its layout from the number of
 * wallpapers in its video. It sets up the list activity and hands the detail page two videos
 * through the static sharedData, starting at index 0. It then measures and lays out the
 * RecyclerView so that holders bind. The first card, with one wallpaper, shows style 1 with its
 * title and hides style 3.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {

    /**
     * One VideoConfigBean per title, so the number of arguments is the number of wallpapers in the
     * video.
     */
    private fun video(vararg titles: String) = VideoCommunityBean().apply {
        videoId = "v"
        sourceVideoConfigList = ArrayList(titles.map { VideoConfigBean().apply { title = it } })
    }

    @Test
    fun aVideoShowsTheCardStyleThatFitsItsNumberOfWallpapers() {
        Robolectric.buildActivity(VideoCommunityListAct::class.java).setup()
        // sharedData is static, so it must be set before the detail activity is built; index 0
        // selects the first video.
        VideoCommunityDetailAct.sharedData =
            VideoCommunityDetailAct.DataBean(0, arrayListOf(video("Sea"), video("A", "B", "C")))
        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        // Runs posted work so the list has its data before layout.
        ShadowLooper.idleMainLooper()

        val list = detail.findViewById<RecyclerView>(R.id.rcvList)
        // A 1080×1920 exact measure and layout makes the RecyclerView bind its holders; without
        // them, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.includeStyle1).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.includeStyle3).visibility)
        // The title comes from the single wallpaper's config.
        assertEquals("Sea", first.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
