package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.HeldBackImage
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.DialogBuilder
import unnamed.PreviewParams

/** A static wallpaper opened in the detail pager is set on home and lock screen, and its success dialog closes; so does a download's. A swipe counts once however often the pager reloads its list. */
@RunWith(RobolectricTestRunner::class)
class DetailStaticSetTest {

    @After
    fun tearDown() = DetailTestData.reset()

    @Test
    fun setWallpaperButtonSetsTheImageOnBothScreensAndTheSuccessDialogCloses() {
        val app = RuntimeEnvironment.getApplication()
        DetailTestData.vipUser()
        val activity = DetailTestData.open(DetailTestData.wallpaper(7, DetailTestData.image("seven.png")))

        DetailTestData.page(activity).findViewById<android.view.View>(R.id.tvSetWallpaper).performClick()
        DetailTestData.idle()
        DetailTestData.click(activity, R.id.tvSetAll)

        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
        // the dialog's sound switch reads the hidden preference key under which the user's info lies
        DetailTestData.click(activity, R.id.tvSetCallSure)
        assertNull(activity.window.decorView.findViewById(R.id.tvSetCallSure))
    }

    /** The pager shows it once a download is saved; the gallery's column names are hidden, so no download gets there here. */
    @Test
    fun theDownloadSuccessDialogClosesOnEitherButton() {
        val bean = DetailTestData.wallpaper(8, DetailTestData.image("eight.png"))
        val activity = DetailTestData.open(bean)
        for (button in listOf(R.id.tvDownloadSure, R.id.imgDownloadClose)) {
            DialogBuilder.Builder(activity).setPopupView(DownloadSuccessHintDialog(activity, 0, bean)).show()
            DetailTestData.idle()
            DetailTestData.click(activity, button)
            assertNull(activity.window.decorView.findViewById(button))
        }
    }

    @Test
    fun aSwipeAfterTheListIsReloadedCountsOnce() {
        val app = RuntimeEnvironment.getApplication()
        val pictures = listOf(DetailTestData.wallpaper(11, DetailTestData.image("a.png")), DetailTestData.wallpaper(12, DetailTestData.image("b.png")))
        DetailPresenter.openDetail(app, PreviewParams(pictures, 0), type = 1)
        val activity = DetailTestData.startDetail()
        val detail = DetailActivity::class.java.getDeclaredField("detailView").apply { isAccessible = true }.get(activity) as DetailView
        detail.refreshData()
        detail.refreshData()
        val pager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.layout(0, 0, 1080, 1920)
        pager.smoothScrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, detail.slideCount)
    }

    /** A page reused for the next wallpaper before the earlier one's image has come keeps showing the next wallpaper. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aReusedPageKeepsTheNextWallpaperWhenTheEarlierImageComesLate() {
        for (tag in listOf(PageTag.UNKNOWN, PageTag.MAKE_FOR_MINE)) {
            assertEquals(tag.name, Color.BLUE, shownAfterALateEarlierImage(tag))
        }
    }

    private fun png(color: Int) = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /** Opens the pager on a wallpaper whose red image is held back, rebinds its page to a blue one, then lets the red one come. */
    private fun shownAfterALateEarlierImage(tag: PageTag): Int? {
        val red = png(Color.RED)
        HeldBackImage(red).use { server ->
            val blue = File(RuntimeEnvironment.getApplication().cacheDir, "blue-$tag.png").apply { writeBytes(png(Color.BLUE)) }
            val late = DetailTestData.wallpaper(1, blue).apply { wallpaperImg = server.url("$tag.png") }
            val next = DetailTestData.wallpaper(2, blue).apply { wallpaperImg = blue.path }
            DetailPresenter.openDetail(RuntimeEnvironment.getApplication(), PreviewParams(listOf(late, next), 0), type = 1, pageTag = tag)
            val pager = DetailTestData.startDetail().findViewById<RecyclerView>(R.id.detailRecyclerView)
            val holder = pager.findViewHolderForAdapterPosition(0)!!
            pager.adapter!!.onBindViewHolder(holder, 1)
            val image = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
            val shown = { (image.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) }
            idleUntil { shown() == Color.BLUE }
            server.send()
            idleUntil { shown() == Color.RED }
            return shown()
        }
    }

    /** Glide decodes on its own threads: runs the main looper until [done] holds, for two seconds at most. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 2000
        while (!done() && System.currentTimeMillis() < end) {
            DetailTestData.idle()
            Thread.sleep(20)
        }
    }
}
