/*
 * Bound service whose binder shows a full-screen overlay built by ChargeManager over other apps
 * and the lock screen, keeps the screen on, and starts ChargeManager's wallpaper playback. The
 * binder holds the single overlay view. showCharge does nothing while an overlay is shown, and
 * onDestroy removes it.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.ViewGroup
import android.view.WindowManager

class ChargeAnimServices : Service() {

    private val binder = ChargeBinder()

    override fun onBind(intent: Intent): IBinder = binder

    override fun onDestroy() {
        binder.removeCharge()
        super.onDestroy()
    }

    inner class ChargeBinder : Binder() {
        private var floatView: ViewGroup? = null

        private val windowManager: WindowManager
            get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        fun showCharge() {
            if (floatView != null) return
            val view = ChargeManager.createFloatView(this@ChargeAnimServices)
            val params = WindowManager.LayoutParams().apply {
                // The window type depends on the API level, because overlays from Android O onward
                // must use TYPE_APPLICATION_OVERLAY.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                format = PixelFormat.RGBA_8888
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // floatView is set only after addView succeeds. A failed add, for example without
            // overlay permission, leaves it null so a later call tries again; the exception is
            // dropped.
            try {
                windowManager.addView(view, params)
                floatView = view
                ChargeManager.playWallPaper(this@ChargeAnimServices)
            } catch (e: Exception) {
            }
        }

        fun removeCharge() {
            floatView?.let { windowManager.removeView(it) }
            floatView = null
        }
    }
}
