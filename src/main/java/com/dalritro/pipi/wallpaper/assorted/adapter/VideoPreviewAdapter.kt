/*
 * Shows assorted-wallpaper video previews, one page per item. Every bound page shows its cover.
 * Only the page at the selected position (0 at first) whose video URL is non-empty gets the one
 * shared looping, muted player, and that page hides its cover. selectPosition redraws every page
 * so the player moves to the new page, and release frees the player.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import unnamed.GlideLoader

/**
 * 三类壁纸的视频预览：一页一段，只有选中的一页在播放
 */
class VideoPreviewAdapter(private val activity: Activity) :
    BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_video_preview) {

    /**
     * Kept as a Lazy and not only as a delegate, so release can check isInitialized and skip
     * building a player just to free it.
     */
    private val playerLazy = lazy {
        ExoPlayer.Builder(activity).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
        }
    }
    private val player by playerLazy
    private var selected = 0

    /** 预先加载后面几页的封面 */
    class PreloadConfig(var preloadCount: Int = 0)

    val preloadConfig = PreloadConfig()

    val items: List<AssortedWallpaperBean>
        get() = data

    fun submitList(list: List<AssortedWallpaperBean>) {
        setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        val cover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
        GlideLoader.with(context).load(item.imgUrl).into(cover)
        // Preloads the covers of the next preloadCount items. For example, position 2 with count 3
        // preloads items 3 to 5; fewer are loaded near the end, and none with the default 0.
        data.drop(holder.layoutPosition + 1).take(preloadConfig.preloadCount).forEach { GlideLoader.with(context).load(it.imgUrl).preload() }
        val playerView = holder.itemView.findViewById<StyledPlayerView>(R.id.playerView)
        playerView.useController = false
        // Each bind of the selected page sets the media item again and restarts playback.
        if (holder.layoutPosition == selected && item.videoUrl.isNotEmpty()) {
            playerView.player = player
            player.setMediaItem(MediaItem.fromUri(item.videoUrl))
            player.prepare()
            player.play()
            cover.visibility = View.GONE
        } else {
            playerView.player = null
            cover.visibility = View.VISIBLE
        }
    }

    fun selectPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    fun release() {
        if (playerLazy.isInitialized()) player.release()
    }
}
