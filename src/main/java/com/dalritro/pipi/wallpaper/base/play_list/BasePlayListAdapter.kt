/*
 * Video list that plays at most one item with one shared looping ExoPlayer. convert records a
 * PlayerHolder for each bound position. refresh moves the player to the position from
 * getFirstVisibleItemPosition, preferring a local file over the URL. Subclasses supply the holder
 * and may hook onVideoStarted, which runs on the first rendered frame, and refreshPlayback, which
 * runs after each refresh. setData detaches the player view and resets the index before it swaps
 * the list.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import java.io.File
import unnamed.PlayerHolder

/**
 * 一次只播放一项的视频列表：一个播放器，跟随当前可见的一项
 */
abstract class BasePlayListAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {

    /**
     * Keyed by layout position at bind time; a later bind at the same position overwrites the
     * entry.
     */
    val playerHolderMap = HashMap<Int, PlayerHolder>()
    /**
     * -1 means nothing has been chosen yet, so getCurrentBean returns null.
     */
    private var playingIndex = -1

    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    onVideoStarted()
                }
            })
        }
    }

    abstract fun createPlayerHolder(holder: BaseViewHolder, bean: T): PlayerHolder

    open fun getFirstVisibleItemPosition(): Int = 0

    open fun onVideoStarted() {}

    open fun refreshPlayback() {}

    override fun convert(holder: BaseViewHolder, item: T) {
        playerHolderMap[holder.layoutPosition] = createPlayerHolder(holder, item)
    }

    fun setData(list: List<T>) {
        detachPlayingView()
        playingIndex = -1
        setList(list)
    }

    private fun detachPlayingView() {
        playerHolderMap[playingIndex]?.holder?.itemView?.findViewById<StyledPlayerView>(R.id.surfaceView)?.player = null
    }

    fun getCurrentBean(): T? = data.getOrNull(playingIndex)

    /** 播放当前可见的一项 */
    fun refresh() {
        val index = getFirstVisibleItemPosition()
        val playerHolder = playerHolderMap[index] ?: return
        // The same index only resumes playback, without reloading the media.
        if (index != playingIndex) {
            detachPlayingView()
            playingIndex = index
            val local = File(playerHolder.file)
            // A file existing at playerHolder.file wins; otherwise the URL is streamed.
            val uri = if (local.exists()) Uri.fromFile(local) else Uri.parse(playerHolder.url)
            player.setMediaItem(MediaItem.fromUri(uri))
            player.prepare()
            playerHolder.holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)?.player = player
        }
        player.play()
        refreshPlayback()
    }

    fun pausePlay() {
        player.pause()
    }

    fun resumePlay() {
        player.play()
    }

    /**
     * Does nothing until refresh has picked an item.
     */
    fun startPlayer() {
        if (playingIndex >= 0) resumePlay()
    }

    fun stopPlayer() {
        pausePlay()
    }

    fun release() {
        player.release()
    }
}
