/*
 * Binds each popular wallpaper row by showing its like count and a still image, then building an
 * ExoPlayer that loops the row's video. Once the player is ready, it swaps the still image for the
 * player view. One player field is shared by all rows, and each bind overwrites it with a new
 * player. releasePlayer pauses and releases whichever player the field holds at that moment, then
 * clears it.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.GlideLoader
import unnamed.StringDecoder

class PopularRecommendAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {
    private val logTag = StringDecoder.decode("")

    /**
     * Holds the player built by the latest playVideo call; it is null before any bind and after
     * releasePlayer.
     */
    private var player: ExoPlayer? = null

    /**
     * The still image is visible first and stays until that row's player reaches the ready state.
     */
    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        val setUpSum = holder.itemView.findViewById<TextView>(R.id.setUpSum)
        val likeNum = bean.likeNumStr
        setUpSum.text = likeNum+ StringDecoder.decode("")
        val wallpaperImg = holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage)
        GlideLoader.with(context)
            .load(bean.wallpaperImg)
            .into(wallpaperImg)
        playVideo(holder, bean)
        Tag.log(StringDecoder.decode("") + holder.itemId)
    }

    private fun playVideo(holder: BaseViewHolder, bean: WallPaperBean) {
        player =  ExoPlayer.Builder(context).build()

        // REPEAT_MODE_ONE loops the single media item, so the video replays without ending.
        player?.repeatMode = Player.REPEAT_MODE_ONE

        player?.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> Tag.log(StringDecoder.decode(""))
                    Player.STATE_BUFFERING -> Tag.log(StringDecoder.decode(""))
                    // On ready, the player view gets no controls and zoom resizing so it fills its
                    // frame. The view takes the player and playback starts, then the still image
                    // is hidden.
                    Player.STATE_READY -> {
                        Tag.log(StringDecoder.decode("") )
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .useController = false
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).visibility = View.VISIBLE
                        holder.itemView.findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player = player
                        player?.play()
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).visibility = View.GONE

                    }
                    Player.STATE_ENDED -> Tag.log(StringDecoder.decode(""))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }
        })

        // A null videoUrl throws NullPointerException here, before any media item is set.
        Tag.log(StringDecoder.decode("") + bean.videoUrl!!)
        val mediaItem: MediaItem = MediaItem.fromUri(bean.videoUrl!!)
        player?.setMediaItem(mediaItem)

        player?.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING

        // 静音状态下音量为0，否则为1
        val isListeningSilenceMode = WallPaperModuleHelper.isNotifyEnabled()
        Log.d(logTag, StringDecoder.decode("") + isListeningSilenceMode)
        // A true result from isNotifyEnabled mutes the player; false plays at full volume.
        if (isListeningSilenceMode) {
            player?.volume = 0F
        } else {
            player?.volume = 1F
        }

        // prepare only starts loading; play is called later from the STATE_READY callback, so
        // video begins asynchronously.
        player?.prepare()
    }


    /**
     * Pause, then release, then null, so later calls on the field are skipped by the safe calls.
     */
    fun releasePlayer() {
        player?.pause()
        player?.release()
        player = null
    }

}
