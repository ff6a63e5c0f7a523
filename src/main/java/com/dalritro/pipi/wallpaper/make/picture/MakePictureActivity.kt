/*
 * Shows a picture wallpaper preview and applies it as a static wallpaper by filling in the hooks
 * of MakeBaseActivity. During initOnCreate, the image stored at the wallpaper path is loaded. A
 * blurred square backdrop is built from it and composited with the original, and the result is
 * shown in the detail ImageView. loadContent later passes the same path to the wallpaper helper,
 * and views are found through a per-activity cache.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import java.io.IOException
import unnamed.AppPreferences
import unnamed.StringDecoder

class MakePictureActivity : MakeBaseActivity() {
    /**
     * Holds views by id; only non-null lookups are stored, and clearViewCache empties the map.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun getMaxSizeBytes(): Long {
        // The upper size limit is 10 * 1024 * 1024 = 10,485,760 bytes, a fifth of the limit in the
        // video screen.
        return 10 * 1024 * 1024
    }

    override fun getPageTitle(): String {
        return StringDecoder.decode("")
    }

    override fun getEventPage(): String {
        return StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_picture
    }

    override fun initOnCreate() {
        super.initOnCreate()

        val bitmap = AppPreferences.loadBitmap(getWallpaperParameters()?.path)
        // If the image cannot be loaded, nothing is set and the ImageView keeps what the layout
        // gives it.
        if (bitmap != null) {
            val backgroundBitmap = bitmap.let {
                // 计算背景图片截取的尺寸
                val backgroundSize = if (it.width > it.height) it.width else it.height
                // The longer side is used for both dimensions, so a 1080x1920 image gives a
                // 1920x1920 request.
                val rotatedBitmap = AppPreferences.cropSquare(it, backgroundSize, backgroundSize)
                // 背景
                val blurBitmap = AppPreferences.blurBitmap(this, rotatedBitmap, 20)
                // 混合
                AppPreferences.composite(blurBitmap, it)
            }

            (findViewCached(R.id.ivDetail) as ImageView).let {
                it.setImageBitmap(backgroundBitmap)
            }
        }
    }

    override fun getSavePath(): String {
        return StringDecoder.decode("")
    }

    override fun getFileNamePrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getAnalyticsName(): String {
        return StringDecoder.decode("")
    }

    @Throws(IOException::class)
    override fun loadContent() {
        WallPaperModuleHelper.setStaticWallpaperFile(this, getWallpaperParameters()?.path)
    }

    override fun findViewCached(id: Int): View? {
        val find = viewCache[id]
        return if (find == null) {
            val view = findViewById<View>(id)
            if (view == null) {
                null
            } else {
                viewCache[id] = view
                view
            }
        } else {
            find
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getMakeType(): Int {
        return 1
    }
}
