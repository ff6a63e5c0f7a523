/*
 * Player listener that logs the message of any playback error, or an empty string when the error
 * carries none.
 */
package com.dalritro.pipi.wallpaper.vip

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag

/** Logs a failed product video of [VipProductView]. */
class VipProductVideoPlayerListener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Tag.infoTag(error.message ?: "")
    }
}
