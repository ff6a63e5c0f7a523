package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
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
}
