/*
 * Shows a full-screen preview of a couple wallpaper video on its own looping ExoPlayer, and pauses
 * the app's main WallPaperVideoController while the preview is up. Playback waits while lock is
 * true. The LockView dismiss listener clears lock and starts the player, and after that the
 * ON_START handler may resume it. The player is built on first use, usually in the deferred
 * playerView binding in onCreate, and released in onDismiss. A shared static flag is true from
 * onShow until beforeDismiss, so other code can ask whether a preview is showing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DataCallback
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallPaperVideoController
import java.io.File

/**
 * 双人竖屏视频预览
 */
class PreView4CouplingDialog(context: Context, var wallPaperBean: WallPaperBean, var mediaPlayerHelper: WallPaperVideoController) : BaseFullScreenPopupView(context) {
    /**
     * Kept for the wallpaper file path lookup when the lazy player is built.
     */
    var mContext: Context = context
    //是否限制双人视频播放
    var lock = true

    /**
     * Gets 1 when the user picks set as CP wallpaper; if null, that button only closes the popup.
     */
    private var callback: DataCallback<Int>? = null

    /**
     * Returns this so it can be chained straight after the constructor.
     */
    fun setCallback(callback: DataCallback<Int>?): PreView4CouplingDialog {
        this.callback = callback
        return this
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    override fun onCreate() {
        super.onCreate()

        // Posting defers the binding until the view has been attached. Clearing the old player
        // first detaches anything bound before, and zoom mode crops the video to fill the view.
        findViewById<StyledPlayerView>(R.id.playerView)?.post {
            findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                setPlayer(null)
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                player = exoPlayer
            }
        }
        findViewById<LockView>(R.id.lockView).setWallPaperBean(wallPaperBean)
        // Unlocking is what first starts playback; until it happens, ON_START leaves the player
        // paused.
        findViewById<LockView>(R.id.lockView).setDismissListener {
            EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_from_module = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
            lock = false
            exoPlayer.play()
        }

        //关闭预览窗口
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
            dismiss()

        }
        //设置为CP壁纸
        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener { v ->
            EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_from_module = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
            // The popup starts closing before the callback runs, so the callback works after
            // beforeDismiss has resumed the main controller.
            dismiss()
            callback?.call(1)
        }
    }

    /**
     * 获取ExoPlayer对象
     */
    private val exoPlayer: ExoPlayer by lazy {
        // Picks the source in order: a local wallpaper file if it exists, else videoUrl if it is
        // non-empty, else downloadUrl. For example, with no file and an empty videoUrl,
        // downloadUrl is used. The player loops one item, and it is prepared and then paused so it
        // buffers but waits for unlocking.
        val player= ExoPlayer.Builder(this.context)
                .build()
        player.repeatMode = Player.REPEAT_MODE_ONE
        val path = WallPaperModuleHelper.getWallpaperFilePath(mContext, wallPaperBean)
        val f = File(path)
        val uri = if (f.exists()) {
            Uri.fromFile(f)
        } else {
            if (!TextUtils.isEmpty(wallPaperBean.videoUrl)) {
                Uri.parse(wallPaperBean.videoUrl)
            } else {
                Uri.parse(wallPaperBean.downloadUrl)
            }
        }
        val mediaItem = MediaItem.fromUri(uri)
        player.setMediaItem(mediaItem)
        player.prepare()
        player.pause()
        player
    }

    /**
     * Silences the main controller and raises the shared flag each time the popup appears.
     */
    override fun onShow() {
        super.onShow()
        //关闭当前播放
        mediaPlayerHelper.pause()


        setPlaying(true)
        EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
    }

    /**
     * Pauses the main controller again on each resume, so it stays quiet while this preview is
     * open.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        mediaPlayerHelper.pause()
    }


    /**
     * Resumes playback only once the lock view has been dismissed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!lock) {
            exoPlayer.play()
        }
    }

    /**
     * Pauses whether or not the preview is unlocked.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {

    }

    /**
     * Stops and releases the player, then detaches it from the view so the view keeps no released
     * player.
     */
    override fun onDismiss() {
        super.onDismiss()
        exoPlayer.stop()
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    /**
     * Gives playback back to the main controller and clears the shared flag before closing.
     */
    override fun beforeDismiss() {
        super.beforeDismiss()
        mediaPlayerHelper.play()
        setPlaying(false)

    }


    /**
     * A single flag shared by all instances, not one per popup.
     */
    companion object {
        private var sPlaying = false
        fun isPlaying(): Boolean {
            return sPlaying
        }

        fun setPlaying(playing: Boolean) {
            sPlaying = playing
        }
    }

}
