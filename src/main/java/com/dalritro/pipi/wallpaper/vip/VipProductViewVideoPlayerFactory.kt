package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

/** Builds the repeating, muted product video player of [VipProductView]. */
class VipProductViewVideoPlayerFactory(private val context: Context) : () -> ExoPlayer {
    override fun invoke(): ExoPlayer {
        return ExoPlayer.Builder(context).build()
            .also { p ->
                // 1: repeat the current item
                p.setRepeatMode(Player.REPEAT_MODE_ONE)
                p.addListener(VipProductVideoPlayerListener())
                p.setVolume(0f)
            }
    }
}
