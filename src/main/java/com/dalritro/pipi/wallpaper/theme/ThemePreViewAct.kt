/*
 * Previews a theme wallpaper full screen, over the first carousel image of its theme. initViews
 * reads a ThemeWallpaperBean and a ThemeBean from the launching intent's extras. initOnCreate
 * relies on those fields being set, and shows either a looping, muted video or a still image,
 * depending on the wallpaper type. The player is released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.GlideLoader
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class ThemePreViewAct : BaseActivity() {

    var wallpaperBean: ThemeWallpaperBean? = null
    var themeBean: ThemeBean? = null

    /**
     * Built on first access. It loops its single item, starts playing as soon as it is prepared,
     * and is muted.
     */
    val exoPlayer by lazy {
        ExoPlayer.Builder(this)
            .build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0f
            }
    }

    /**
     * Replaces any media the player already holds. Playback starts without a play call because
     * playWhenReady is already true.
     */
    private fun playVideo(bean: ThemeWallpaperBean) {
        val mediaItem: MediaItem = MediaItem.fromUri(bean.wpUrl)
        exoPlayer.setMediaItem(mediaItem)
        exoPlayer.prepare()
    }


    private fun loadImage(bean: ThemeWallpaperBean) {
        // A custom wallpaper's wpUrl is parsed into a Uri before loading. Other wallpapers pass
        // the raw string to the loader.
        if (bean.isCustom) {
            GlideLoader.with(this)
                .load(Uri.parse(bean.wpUrl))
                .into(findViewById(R.id.imgThemeBg))
        } else {
            GlideLoader.with(this)
                .load(bean.wpUrl)
                .into(findViewById(R.id.imgThemeBg))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    override fun initViews() {
        super.initViews()
        // Either extra may be missing or of another type. The is checks then leave that field
        // null, and initOnCreate skips its part.
        val serializable = intent.getSerializableExtra(wallpaperExtraKey)
        if (serializable is ThemeWallpaperBean) {
            wallpaperBean = serializable
        }
        val theme = intent.getSerializableExtra(ThemeDetailAct.themeIdExtraKey)
        if (theme is ThemeBean) {
            themeBean = theme
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        wallpaperBean?.apply {
            // Type 0 shows as video and type 1 as an image. Any other value changes no visibility
            // and loads nothing.
            if (wpType == 0) {
                val playerView = findViewById<StyledPlayerView>(R.id.playerView)
                playerView?.apply {
                    visibility = View.VISIBLE
                    useController = false
                    this.resizeMode = RESIZE_MODE_ZOOM
                    this.player = exoPlayer
                }
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.GONE
                playVideo(this)
            } else if (wpType == 1) {
                findViewById<ImageView>(R.id.imgThemeBg).visibility = View.VISIBLE
                findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                    visibility = View.GONE
                }
                loadImage(this)
            }

        }
        themeBean?.apply {
            val carousels = this.carousels
            // Only the first carousel entry is shown. A null or empty list leaves the preview
            // image as the layout defines it.
            if (carousels != null && carousels.size > 0) {
                val first = carousels[0]
                GlideLoader.with(this@ThemePreViewAct)
                    .load(first.url)
                    .into(findViewById(R.id.imgThemePre))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_pre_view
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    companion object {
        @JvmField
        val wallpaperExtraKey = StringDecoder.decode("")
    }
}
