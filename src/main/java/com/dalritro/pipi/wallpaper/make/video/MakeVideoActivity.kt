/*
 * Previews a video wallpaper in a looping ExoPlayer and applies it as a user-made live wallpaper.
 * The player is built lazily on the first getPlayer call. initData adds a listener and prepares
 * the media at the wallpaper path, and once the player is ready the listener binds the player view
 * and starts playback. onStart and onStop resume and pause the player, and onDestroy stops and
 * releases it. saveWallpaper copies the source file into app storage before deferring to the base
 * save, while loadContent requests setup with request code 500, which onActivityResult checks
 * again.
 */
package com.dalritro.pipi.wallpaper.make.video

import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import unnamed.DialogBuilder
import unnamed.AppPreferences
import unnamed.StringDecoder

open class MakeVideoActivity : MakeBaseActivity() {
    /**
     * The player is created on first access, so every getPlayer() call shares one instance tied to
     * this activity.
     */
    private val playerLazy = lazy {
        ExoPlayer.Builder(this).build()
    }
    /**
     * Defaults to true; subclasses can turn it off so that the ready callback starts playback
     * without touching the player view.
     */
    private var playerReady = true
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * 获取播放器
     */
    fun getPlayer() = playerLazy.value

    override fun getMaxSizeBytes(): Long {
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        return 50 * 1024 * 1024
    }

    override fun getPageTitle(): String {
        return StringDecoder.decode("")
    }

    override fun getEventPage(): String {
        return StringDecoder.decode("")
    }

    override fun initData() {
        getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE)
        getPlayer().addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    // State 3 is Player.STATE_READY, which can be reported more than once, and the
                    // view is reconfigured each time only if isPlayerReady() is true.
                    3 -> {
                        // 准备完成
                        if (isPlayerReady()) {
                            getPlayerView().useController = false // 不显示控制栏
                            getPlayerView().resizeMode = 4 // 视频按缩放模式
                            getPlayerView().setPlayer(getPlayer()) // 将播放器添加到容器中
                        }
                        // 播放视频
                        getPlayer().play()
                    }
                    else -> {}
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // Errors only show a short toast; the player is neither reset nor released here.
                Toast.makeText(
                    this@MakeVideoActivity.applicationContext,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }

        })

        // This throws NullPointerException when the parameters or their path are null; prepare()
        // is asynchronous, so playback starts from the ready callback.
        val mediaItem = MediaItem.fromUri(getWallpaperParameters()?.path!!)
        getPlayer().setMediaItem(mediaItem)
        getPlayer().setVideoScalingMode(2)
        getPlayer().prepare()
    }

    override fun loadContent() {
        // If a video wallpaper is already active, the non-cancelable success dialog is shown and
        // setup is still requested afterwards.
        if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
            DialogBuilder.Builder(this)
                .setCancelable(false)
                .setCustomDialog(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        getPageTitle()
                    )
                )
                .show()
        }
        // Request code 500 must match the branch handled in onActivityResult.
        WallPaperModuleHelper.setUserMakeWallpaper(this, getFileName(), 500)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    /**
     * 获取视频播放区域
     */
    open fun getPlayerView(): StyledPlayerView {
        return findViewCached(R.id.makeVideoPlayer) as StyledPlayerView
    }

    override fun getMakeType(): Int {
        return 0
    }

    override fun getSavePath(): String {
        return StringDecoder.decode("")
    }

    /**
     * 准备完成时是否初始化播放区域
     */
    open fun isPlayerReady() = playerReady

    open fun setPlayerReady(ready: Boolean) {
        playerReady = ready
    }

    @Throws(IOException::class)
    override fun saveWallpaper() {
        val saveFilePath = "${getExternalFilesDir(StringDecoder.decode(""))?.absolutePath}${File.separator}${getFileName()}"
        // Only a successful copy reaches the base saveWallpaper; otherwise onSaveFailed() runs and
        // the base save is skipped.
        val copyFile = AppPreferences.copyFile(getWallpaperParameters()?.path, saveFilePath)
        if (copyFile) {
            Tag.print("${StringDecoder.decode("")}$saveFilePath")
            super.saveWallpaper()
        } else {
            onSaveFailed()
        }
    }

    override fun getFileNamePrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getAnalyticsName(): String {
        return StringDecoder.decode("")
    }

    /**
     * Joins the wallpaper id, three decoded segments and the extension that MimeTypeMap gives for
     * the MIME type; for example, video/mp4 puts mp4 at the end.
     */
    fun getFileName() =
        "${
            MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(getWallpaperParameters()?.mimeType)
        }"
            ?.let {
                StringBuffer(getWallpaperParameters()?.id)
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(StringDecoder.decode(""))
                    .append(it)
            }.toString()

    /**
     * Only non-null views are cached, so an id missing from the layout is looked up again on every
     * call.
     */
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

    public override fun onDestroy() {
        super.onDestroy()
        // Works on the same lazily created player; stop() ends playback before release() frees its
        // resources.
        getPlayer().stop()
        getPlayer().release()
    }

    public override fun onStart() {
        super.onStart()
        // Paired with pause() in onStop, so the video plays only while the activity is visible.
        getPlayer().play()
    }

    public override fun onStop() {
        super.onStop()
        getPlayer().pause()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            500 -> {
                // On return from the setup started in loadContent, the success dialog is shown
                // only if the video wallpaper is now active; other request codes only reach super.
                WallPaperModuleHelper.isVideoWallpaperActive(this).let {
                    if (it) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""))
                        DialogBuilder.Builder(this)
                            .setCancelable(false)
                            .setCustomDialog(
                                MakeWallpaperSetUpDialog(
                                    this,
                                    SetUpDialogType.success,
                                    null,
                                    getPageTitle()
                                )
                            )
                            .show()
                    }
                }
            }
        }
    }
}
