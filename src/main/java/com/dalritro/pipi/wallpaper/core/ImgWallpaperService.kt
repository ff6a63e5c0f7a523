/*
 * Runs a live wallpaper that draws one saved image, scaled to cover the screen. applyWallpaper
 * stores a WallPaperBean as JSON through SPUtils before anything else. If this service is already
 * the active live wallpaper, it sends the service a start intent whose extra makes onStartCommand
 * redraw every engine. If not, it starts a system activity for result with this component, and the
 * new engine draws on surface creation. Every draw reads the saved bean again, so the saved JSON
 * is the only state shared between applyWallpaper and the engines.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLifecycleTracker
import unnamed.PageSwitchEvent
import unnamed.StringDecoder
import java.io.File

class ImgWallpaperService : WallpaperService() {

    /**
     * Engines add themselves on creation and remove themselves in onDestroy, so onStartCommand can
     * reach each live surface.
     */
    private val engines = mutableSetOf<WallpaperEngine>()

    override fun onCreateEngine(): Engine {
        return WallpaperEngine().also {
            engines.add(it)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            // Only an intent whose extra matches triggers a redraw; any other start does nothing
            // beyond the default handling.
            if (TextUtils.equals(it.getStringExtra(StringDecoder.decode("")), StringDecoder.decode(""))) {
                engines.forEach(WallpaperEngine::redrawWallpaper)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {

        override fun onDestroy() {
            engines.remove(this)
            super.onDestroy()
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // Draws once per new surface and returns without drawing when there is no holder or no
            // usable bitmap.
            holder ?: return
            val bitmap = decodeWallpaperBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * Same drawing as onSurfaceCreated but through the engine's own surfaceHolder, and it
         * posts a PageSwitchEvent on the default EventBus only after a successful draw.
         */
        fun redrawWallpaper() {
            surfaceHolder ?: return
            val bitmap = decodeWallpaperBitmap() ?: return
            val canvas = surfaceHolder.lockCanvas()
            canvas.drawBitmap(bitmap, 0f, 0f, Paint())
            surfaceHolder.unlockCanvasAndPost(canvas)
            EventBus.getDefault().post(PageSwitchEvent())
        }

        private fun decodeWallpaperBitmap(): Bitmap? {
            try {
                val savedBean = readSavedBean() ?: return null
                // A bean without localPathBean falls to the type 0 branch. Type 1 treats the path
                // as a Uri string and converts it to a File, type 0 uses it as a file path.
                val pathType = savedBean.localPathBean?.type ?: 0
                val pathValue = savedBean.localPathBean?.path ?: ""
                val file = when (pathType) {
                    1 -> UriUtils.uri2File(Uri.parse(pathValue))
                    0 -> File(pathValue)
                    else -> File("")
                }
                if (!file.exists()) {
                    return null
                }
                val bitmap = BitmapFactory.decodeFile(file.path)
                val bitmapW = bitmap.width
                val bitmapH = bitmap.height
                val screenW = ScreenUtils.getScreenWidth()
                val screenH = ScreenUtils.getScreenHeight()
                // Use the larger of the two ratios so the bitmap covers the screen
                var startX = 0f
                // Picks the larger ratio so the scaled bitmap fills both dimensions. Example:
                // screen 1080x2340 and bitmap 1000x1000 give 1.08 and 2.34, so the else branch
                // uses 2.34 and startX = (2340 - 1080) / 2 = 630. A 500x2000 bitmap gives 2.16 and
                // 1.17, so the scale is 2.16 and startX stays 0.
                val scale = when {
                    screenW / bitmapW.toFloat() > screenH / bitmapH.toFloat() -> screenW / bitmapW.toFloat()
                    else -> {
                        val s = screenH / bitmapH.toFloat()
                        startX = (bitmapW * s - screenW) / 2
                        s
                    }
                }
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate(startX, 0f)
                return Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                )
            } catch (e: Exception) {
                return null
            }
        }
    }

    companion object WallpaperHelper {

        /**
         * Request code passed to startActivityForResult when the system activity is opened in
         * applyWallpaper.
         */
        const val REQUEST_CODE_WALLPAPER = 100

        private fun readSavedBean(): WallPaperBean? {
            // Missing or unparsable JSON yields null, which makes decodeWallpaperBitmap return
            // null and the engine skip drawing.
            return try {
                val strJson = SPUtils.getInstance().getString(StringDecoder.decode(""))
                GsonUtils.fromJson(strJson, WallPaperBean::class.java)
            } catch (e: Exception) {
                null
            }

        }

        private fun saveBean(bean: WallPaperBean) {
            val strJson = GsonUtils.toJson(bean)
            SPUtils.getInstance().put(StringDecoder.decode(""), strJson)
        }

        /**
         * True only when a live wallpaper is set, its service name equals this class's name and
         * its package equals the caller's package, both compared ignoring case; a null context or
         * no live wallpaper gives false.
         */
        fun isActive(context: Context?): Boolean {
            val manager = WallpaperManager.getInstance(context)
            val info = manager?.wallpaperInfo
            if (info != null && context != null) {
                if (ImgWallpaperService::class.java.name.equals(info.serviceName, true) && context.packageName.equals(info.packageName, true)) {
                    return true
                }
            }
            return false
        }

        private fun launchService(context: Context) {
            val intent = Intent(context, ImgWallpaperService::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startService(intent)
        }

        fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
            // Saved before either branch so a redraw or a newly created engine reads this bean.
            saveBean(bean)
            if (isActive(activity)) {
                launchService(activity)
            } else {
                val intent = Intent(StringDecoder.decode(""))
                intent.putExtra(StringDecoder.decode(""), ComponentName(activity.application, ImgWallpaperService::class.java))
                // ActivityLifecycleTracker.markResetPending is called before leaving for the
                // system activity, as the charge screen also does before opening a settings page.
                ActivityLifecycleTracker.markResetPending()
                activity.startActivityForResult(intent, REQUEST_CODE_WALLPAPER)
            }
        }
    }
}
