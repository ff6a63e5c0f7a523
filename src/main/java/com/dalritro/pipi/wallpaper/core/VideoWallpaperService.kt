/*
 * Live wallpaper whose engines each play the saved video on their surface with a looping
 * ExoPlayer. A preference flag set by prepare chooses between the single saved wallpaper and the
 * saved multi-wallpaper set. In multi mode the engine moves to the next clip on a double tap or on
 * a timer, as the saved AutoMode says. Starting the service with the reload extra reloads the
 * running engines, and volume is refreshed on every start command and every WallpaperEvent.
 */
package com.dalritro.pipi.wallpaper.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.WallpaperEvent

/**
 * 视频动态壁纸：播放设置的视频，或按多壁纸的切换方式（双击/定时）轮播多段视频
 */
class VideoWallpaperService : WallpaperService() {

    /**
     * Live engines, added on creation and removed in their onDestroy; start commands and events
     * fan out to all of them.
     */
    private val engines = mutableSetOf<VideoEngine>()

    override fun onCreate() {
        super.onCreate()
        // Registered for the service's whole life so that WallpaperEvent reaches onMessageEvent on
        // the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateEngine(): Engine = VideoEngine().also { engines.add(it) }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only an explicit reload extra reloads; any start command, even without an intent, still
        // refreshes the volume.
        val reload = intent?.getBooleanExtra(EXTRA_RELOAD, false) == true
        engines.forEach {
            if (reload) it.load()
            it.updateVolume()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperEvent) {
        engines.forEach { it.updateVolume() }
    }

    inner class VideoEngine : Engine() {
        /**
         * Exists only between onSurfaceCreated and onSurfaceDestroyed; outside that window the
         * null-safe calls do nothing.
         */
        var player: ExoPlayer? = null
        var wallpapers: List<WallPaperBean> = emptyList()
        var index = 0
        /**
         * Carries at most one pending auto-switch callback, because scheduleNext clears it before
         * posting.
         */
        private val handler = Handler(Looper.getMainLooper())
        private val gestureDetector = GestureDetector(this@VideoWallpaperService,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    next()
                    return true
                }
            })

        override fun onCreate(surfaceHolder: SurfaceHolder?) {
            super.onCreate(surfaceHolder)
            // Touch events are needed for the double-tap switch.
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            player = ExoPlayer.Builder(this@VideoWallpaperService).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                setVideoSurfaceHolder(holder)
            }
            load()
        }

        /** 读取保存的壁纸：多壁纸，或单张视频 */
        fun load() {
            if (isMulti()) {
                val set = MulticlassWallpaperSetHelper.getSavedWallpaperSet()
                wallpapers = set?.wallpapers ?: emptyList()
                // Resumes at the saved position. A null set, or an out-of-range position, makes
                // play return without playing.
                index = set?.position ?: 0
            } else {
                wallpapers = listOfNotNull(WallPaperModuleHelper.loadSavedWallpaper())
                index = 0
            }
            play()
        }

        private fun play() {
            // Returns before updateVolume and scheduleNext, so no timer is set when there is
            // nothing to play.
            val path = wallpapers.getOrNull(index)?.localPathBean ?: return
            // path.type 1 is parsed as a URI string; any other type is treated as a file path.
            val uri = if (path.type == 1) Uri.parse(path.path) else Uri.fromFile(File(path.path))
            player?.run {
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
                // Starts at once only while the wallpaper is visible; otherwise
                // onVisibilityChanged starts it later.
                playWhenReady = isVisible
            }
            updateVolume()
            scheduleNext()
        }

        /** 多壁纸切到下一段 */
        fun next() {
            if (wallpapers.size < 2) return
            // Wraps around: with 3 clips, index goes 0, 1, 2, 0.
            index = (index + 1) % wallpapers.size
            play()
        }

        private fun scheduleNext() {
            // Any pending switch is cancelled first, so each play restarts the full interval.
            handler.removeCallbacksAndMessages(null)
            val interval = MulticlassWallpaperSetHelper.getAutoMode().intervalMillis
            // Schedules only in multi mode with auto switching on and a positive interval. Each
            // next() calls play again, which chains one switch per interval.
            if (isMulti() && MulticlassWallpaperSetHelper.isAutoEnabled() && interval > 0) {
                handler.postDelayed({ next() }, interval)
            }
        }

        /**
         * Muted while isNotifyEnabled is true, full volume otherwise.
         */
        fun updateVolume() {
            player?.volume = if (WallPaperModuleHelper.isNotifyEnabled()) 0f else 1f
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Only pauses playback; the timer keeps running while the wallpaper is hidden.
            if (visible) player?.play() else player?.pause()
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // Taps reach the gesture detector only in multi mode set to DOUBLE_CLICK.
            if (isMulti() && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK) {
                gestureDetector.onTouchEvent(event)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Pending switches are cancelled before the player is released.
            handler.removeCallbacksAndMessages(null)
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            engines.remove(this)
            super.onDestroy()
        }
    }

    companion object {
        private const val EXTRA_RELOAD = "reload"
        private const val KEY_MULTI = "video_wallpaper_multi"

        /** 记下接下来播单张视频还是多壁纸 */
        fun prepare(multi: Boolean = false) {
            SPUtils.getInstance().put(KEY_MULTI, multi)
        }

        fun isMulti(): Boolean = SPUtils.getInstance().getBoolean(KEY_MULTI, false)

        /** 视频壁纸已生效时，换成新保存的壁纸 */
        fun applyWallpaper(context: Context) {
            // Starting the service delivers the reload extra to onStartCommand, which reloads
            // every live engine.
            context.startService(Intent(context, VideoWallpaperService::class.java).putExtra(EXTRA_RELOAD, true))
        }

        fun startVideoWallpaper(context: Context) {
            applyWallpaper(context)
        }

        fun muteVoice(context: Context) {
            WallPaperModuleHelper.sendVideoServiceCommand(context)
        }

        fun unmuteVoice(context: Context) {
            WallPaperModuleHelper.sendVideoServiceCommand(context)
        }
    }
}
