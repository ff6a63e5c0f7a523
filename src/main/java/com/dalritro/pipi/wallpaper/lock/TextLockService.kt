/*
 * Shows a full-screen lock overlay above other apps and the keyguard, with a looping video
 * wallpaper behind a text-lock layout. Clients bind to the service and drive the TextLockBinder.
 * show inflates the view, starts a clock refresh timer, adds the overlay window and plays the
 * saved wallpaper video; hide pauses the player and removes the window. The binder's state field
 * guards both, so calling either twice has no further effect. The overlay closes itself after a
 * successful unlock or a passed secret-protection check, and the service's onDestroy closes it as
 * well.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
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
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.ColorParser
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class TextLockService : Service() {

    /**
     * Holds the binder from the most recent onBind; each bind replaces it, so onDestroy tears down
     * only the latest one.
     */
    private var binder: TextLockBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Does nothing if the service was never bound.
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Owns the overlay window, its view tree, the clock timer and one shared ExoPlayer. Its
     * methods touch views and the WindowManager, which must happen on the main thread, so timer
     * ticks are posted back through runOnMainThread.
     */
    inner class TextLockBinder : Binder() {
        /**
         * The inflated overlay root; it is non-null only between show and hide, and runUpdateTime
         * does nothing while it is null.
         */
        private var rootLayout: ViewGroup? = null
        var timer: Timer? = null

        // 0 = hidden, 1 = showing
        private var state = 0

        private val windowManager: WindowManager by lazy {
            getSystemService(WindowManager::class.java) as WindowManager
        }

        /**
         * Built once and reused by every addView: a full-screen portrait window that never takes
         * key focus, keeps the screen on and may appear over the keyguard. API 26 and later
         * require TYPE_APPLICATION_OVERLAY for app overlays; older releases use TYPE_PHONE.
         */
        private val layoutParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_FULLSCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                format = PixelFormat.RGBA_8888
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                gravity = Gravity.TOP or Gravity.START
                x = 0
                y = 0
            }
        }

        /**
         * Created on first access in inflateLockView and reused across every show and hide cycle.
         * It loops a single item and starts muted; setupWallpaper loads the media and sets the
         * volume later.
         */
        private val exoPlayer: ExoPlayer by lazy {
            ExoPlayer.Builder(this@TextLockService)
                .build()
                .apply {
                    setRepeatMode(Player.REPEAT_MODE_ONE)
                    setVolume(0F)
                    prepare()
                }
        }

        private val isShowing: Boolean
            get() = state == 1

        val isHidden: Boolean
            get() = state == 0

        /**
         * Formats one Date instance into both fields so the time and the date always come from the
         * same moment; a new formatter is built on each call.
         */
        private fun runUpdateTime() {
            rootLayout?.let { root ->
                val tvTime = root.findViewById<TextView>(R.id.tvTime)
                val tvDate = root.findViewById<TextView>(R.id.tvDate)
                val date = Date()
                val time = SimpleDateFormat(
                    StringDecoder.decode(""),
                    Locale.CHINA
                ).format(date)
                val dateText = SimpleDateFormat(
                    StringDecoder.decode(""),
                    Locale.CHINA
                ).format(date)
                tvTime.text = time
                tvDate.text = dateText
            }
        }

        /**
         * Cancels any earlier timer so repeated calls never stack timers. The first refresh comes
         * 10 s after scheduling and then repeats every 10 s. Timer runs on its own background
         * thread, which is why each tick hops to the main thread.
         */
        private fun startTimer() {
            timer?.cancel()
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        val binder = this@TextLockBinder
                        runOnMainThread {
                            binder.runUpdateTime()
                        }
                    }
                }, 10000L, 10000L)
            }
        }

        /**
         * Cancels the timer before calling hide, because hide leaves the timer running.
         */
        fun destroy() {
            timer?.cancel()
            hide()
        }

        /**
         * Plays only when a saved decorate state exists and its file is on disk; otherwise nothing
         * is loaded or started. The volume is 1 when TextLockManager.isSwitchOpen() returns true,
         * else 0.
         */
        fun setupWallpaper(context: Context) {
            TextLockManager.getSavedDecorateState()?.let { wallPaperBean ->
                val filePath = WallPaperModuleHelper.getWallpaperFilePath(context, wallPaperBean)
                val file = File(filePath)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val mediaUri = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaUri)
                    exoPlayer.setVolume(if (TextLockManager.isSwitchOpen()) 1F else 0F)
                    exoPlayer.play()
                }
            }
        }

        fun hide() {
            // This early return lets FINISH_UNLOCK, onVerified and destroy all call hide without
            // checking state first.
            if (state == 0) return
            exoPlayer.pause()
            rootLayout?.visibility = View.GONE
            rootLayout?.let {
                windowManager.removeView(it)
            }
            // Cleared so the next show inflates a fresh view tree, and so later timer ticks update
            // nothing.
            rootLayout = null
            state = 0
        }

        fun show() {
            try {
                // A second show while the overlay is visible returns here without inflating
                // another overlay.
                if (isShowing) return
                state = 1
                rootLayout = inflateLockView(this@TextLockService)
                startTimer()
                windowManager.addView(rootLayout, layoutParams)
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        sleepState = StringDecoder.decode("")
                    )
                )
                // Runs after the window is added, so the TextureView bound in inflateLockView is
                // already inside an attached window.
                setupWallpaper(this@TextLockService)
            } catch (e: Exception) {
            }
        }

        /**
         * Inflated with no parent, so the window's size and position come only from layoutParams
         * at addView. Switches the locker into UNLOCK mode, reacts to its state changes, and
         * points the shared player at this tree's TextureView, which replaces the output used by
         * any earlier tree.
         */
        fun inflateLockView(context: Context): ViewGroup {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup
            view.run {
                findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.UNLOCK)
                findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { lockViewState ->
                    when (lockViewState) {
                        // A correct entry records the check time through TextLockManager before
                        // closing the overlay.
                        LockViewState.FINISH_UNLOCK -> {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            TextLockManager.recordCheckTime()
                            hide()
                        }
                        // A wrong entry keeps the overlay up and only changes the hint's text and
                        // colour.
                        LockViewState.ERROR_UNLOCK -> {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            findViewById<TextView>(R.id.tvHintInfo).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                            findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                        }
                        else -> {
                        }
                    }
                }
                // Only tracks the tap and shows a toast; it does not open the protection view.
                findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
                findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(
                    object : TextLockSecretProtectionView.SecretProtectionListener {
                        override fun onClose() {
                            // Closing hides just the protection panel; the lock overlay stays up.
                            findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                        }

                        override fun onVerified() {
                            // A passed secret check closes the overlay directly, without
                            // recordCheckTime, unlike FINISH_UNLOCK.
                            hide()
                        }
                    }
                )
                val playView = findViewById<TextureView>(R.id.player)
                exoPlayer.setVideoTextureView(playView)
            }
            return view
        }
    }
}
