package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.WallpaperVipDto
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.blankj.utilcode.util.SPUtils
import unnamed.PopupCache
import unnamed.PreviewParams
import unnamed.SessionManager

/** Wallpapers with local files, and the detail pager opened on them as the app opens it. */
object DetailTestData {

    fun image(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun video(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(64)) }

    fun wallpaper(id: Int, file: File) = WallPaperBean().apply {
        this.id = id
        wallpaperName = "wallpaper $id"
        localPathBean = LocalPathBean(file.path)
    }

    /** The user has paid for VIP (set here in the test only). */
    fun vipUser() = SessionManager.saveUserInfo(DevicesUserInfo().apply {
        wallpaperVipDto = WallpaperVipDto().apply {
            wallpaperVipList = arrayListOf(WallpaperVipDto.WallpaperVip().apply { vipType = 1 })
        }
    })

    /** Dialogs and preferences are process-wide: leave none behind for the next test. */
    fun reset() {
        PopupCache.dismissAll()
        idle()
        SPUtils.getInstance().clear()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the detail pager on [bean] as the app opens it (type 1: static, 0: video). */
    fun open(bean: WallPaperBean, type: Int = 1): DetailActivity {
        DetailPresenter.openDetail(RuntimeEnvironment.getApplication(), PreviewParams(listOf(bean), 0), type = type)
        return startDetail()
    }

    /** Starts the activity DetailPresenter.openDetail asked for and lays its pager out. */
    fun startDetail(): DetailActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        idle()
        return activity
    }

    fun page(activity: DetailActivity, position: Int = 0): View =
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    /** A surface holder without a surface, as a live wallpaper engine gets before its window is drawn. */
    class SurfaceHolderStub : SurfaceHolder {
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas(): Canvas? = null
        override fun lockCanvas(dirty: Rect?): Canvas? = null
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun getSurfaceFrame() = Rect()
        override fun getSurface(): Surface? = null
    }

    fun click(activity: Activity, id: Int) {
        activity.window.decorView.findViewById<View>(id).performClick()
        idle()
    }
}
