/*
 * Bound service that puts the island on screen as two overlay windows through the WindowManager. A
 * client binds, gets the DesktopIslandBinder and calls showIsland. The binder keeps the added
 * views, so a repeat call adds nothing, and destroy removes them; onDestroy also calls destroy
 * when the service goes away. The first window spans the full width and ignores touches, while the
 * second wraps its content and accepts taps.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * 灵动岛悬浮窗：岛的画面一层（不接收触摸），点按岛打开设置页的一层在其上
 */
class DesktopIslandServices : Service() {

    /**
     * There is one binder per service instance, so every client that binds shares the same two
     * view references.
     */
    private val binder = DesktopIslandBinder()

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        binder.destroy()
        super.onDestroy()
    }

    inner class DesktopIslandBinder : Binder() {
        private var floatView: ViewGroup? = null
        private var chargeView: ViewGroup? = null

        /**
         * The custom getter looks the service up on each access instead of caching it, using the
         * service's own context.
         */
        private val windowManager: WindowManager
            get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        private fun params(touchable: Boolean) = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath. For the non-touchable
            // window, FLAG_NOT_TOUCHABLE is added so that taps pass through it.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            format = PixelFormat.RGBA_8888
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            width = if (touchable) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }

        fun showIsland() {
            // Returns early if the island view already exists or the manager reports the island as
            // hidden. Any exception while adding the views is only printed.
            if (floatView != null || !DesktopIslandManager.isIslandVisible()) return
            try {
                val view = DesktopIslandManager.createFloatView(this@DesktopIslandServices)
                windowManager.addView(view, params(false))
                floatView = view
                val touch = DesktopIslandManager.createChargeView(this@DesktopIslandServices)
                windowManager.addView(touch, params(true))
                chargeView = touch
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun destroy() {
            floatView?.let { windowManager.removeView(it) }
            chargeView?.let { windowManager.removeView(it) }
            floatView = null
            chargeView = null
        }
    }
}
