/*
 * Runs a bound service whose binder puts a full-screen, half-transparent, non-touchable overlay
 * window over the screen and loops a muted video file in it. onCreate starts MyForegroundService,
 * onBind creates a fresh DecorateBinder, and onDestroy hides the overlay through that binder. The
 * binder keeps one shown/hidden flag. show inflates the overlay layout, connects its TextureView
 * to a single lazily built ExoPlayer, adds the view to the window manager and loads the current
 * wallpaper video. hide pauses the player and removes the view, and each of the two returns early
 * when the state already matches.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AccessibilityChecker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class DecorateService : Service() {
    /**
     * Set on each bind and stays null if the service is never bound, in which case onDestroy does
     * nothing beyond the superclass.
     */
    private var decorateBinder: DecorateBinder? = null

    override fun onCreate() {
        super.onCreate()
        Tag.infoTag(StringDecoder.decode(""))
        MyForegroundService.start(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        Tag.infoTag(StringDecoder.decode(""))
        // Each bind gets a new binder with its own player and overlay state, replacing the
        // reference that onDestroy releases.
        decorateBinder = DecorateBinder()
        return decorateBinder
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        decorateBinder?.release()
    }

    inner class DecorateBinder : Binder() {
        private val winManager by lazy {
            getSystemService(WindowManager::class.java) as WindowManager
        }

        private val wmParams by lazy {
            val params = WindowManager.LayoutParams()
            // From API 26 (O), overlays must use TYPE_APPLICATION_OVERLAY, while older versions
            // use TYPE_SYSTEM_ALERT.
            params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            // FLAG_NOT_TOUCHABLE lets touches pass through to whatever is below, so the overlay is
            // only visual. The keep-screen-on and show-when-locked flags keep it up while the
            // screen is on and over the lock screen.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            params.format = PixelFormat.RGBA_8888
            // The whole window is drawn at half opacity. The TextureView alpha from viewAlpha()
            // multiplies with it, so a view alpha of 0.6 gives 0.5 × 0.6 = 0.3 on screen.
            params.alpha = 0.5f
            // The size is read once, when wmParams is first used, so a later rotation does not
            // resize the window.
            params.width = ScreenUtils.getScreenWidth()
            params.height = ScreenUtils.getScreenHeight()
            params.gravity = Gravity.START or Gravity.TOP
            params.x = 0
            params.y = 0
            params
        }

        var wallPaper: WallPaperBean? = null
        private var decorateView: ViewGroup? = null

        /**
         * One player per binder, created on first use. It repeats the single item, is muted and
         * starts by itself once media is ready.
         */
        private val exoPlayer: ExoPlayer by lazy {
            ExoPlayer.Builder(this@DecorateService).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
                playWhenReady = true
                prepare()
            }
        }

        private var state = 0  // 0:隐藏，1:显示

        val isHidden get() = state == 0

        private val isShowing get() = state == 1

        fun show() {
            try {
                if (isShowing) {
                    return
                }
                state = 1
                decorateView = createDecorateView(this@DecorateService)
                winManager.addView(decorateView, wmParams)
                // The video is loaded only after the view is in the window, and by then
                // createDecorateView has already bound the player to its TextureView.
                playWallPaper(this@DecorateService)
            } catch (e: Exception) {

            }
        }

        fun hide() {
            if (state == 0) {
                return
            }
            // The player is paused rather than released, so the next show reuses it.
            exoPlayer.pause()
            decorateView?.visibility = View.GONE
            decorateView?.let {
                winManager.removeView(it)
            }
            // Clearing the reference makes the next show inflate a fresh view.
            decorateView = null
            state = 0
        }

        fun playWallPaper(context: Context) {
            // If there is no current wallpaper or its file is missing, nothing is loaded and the
            // overlay stays up without playback.
            AccessibilityChecker.currentWallPaper()?.let {
                val path = WallPaperModuleHelper.getWallpaperFilePath(context, it)
                val file = File(path)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val mediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    exoPlayer.play()
                }
            }
        }

        fun createDecorateView(context: Context): ViewGroup {
            // With a null root, the layout's own root layout params are dropped, so wmParams alone
            // sets the window size.
            return (LayoutInflater.from(context).inflate(R.layout.layout_decorate_view_window, null) as ViewGroup)
                .apply {
                    val player = findViewById<TextureView>(R.id.player)
                    player.alpha = AccessibilityChecker.viewAlpha()
                    // Each new view redirects the shared player's output to its own TextureView,
                    // in place of the one on the removed view.
                    exoPlayer.setVideoTextureView(player)
                }
        }

        /**
         * Delegates to hide, so releasing an already hidden binder does nothing.
         */
        fun release() {
            hide()
        }
    }
}
