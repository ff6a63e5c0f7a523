/*
 * Plays one media source at a time with ExoPlayer. Every play call releases any current player and
 * builds a new one with repeat off and full volume, so at most one player is held. Callers end
 * playback with release.
 */
package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class MediaPlayerHelper {
    private var mediaPlayer: ExoPlayer? = null

    /**
     * 创建播放对象
     */
    private fun createPlayer(context: Context) {
        val player: ExoPlayer = ExoPlayer.Builder(context).build()
        player.setRepeatMode(Player.REPEAT_MODE_OFF)
        player.setVolume(1f)
        mediaPlayer = player
    }

    /**
     * 播放文件
     */
    private fun playUri(context: Context, uri: String, listener: Player.Listener) {
        // Releasing first stops a previous player from playing alongside the new one.
        release()
        createPlayer(context)
        mediaPlayer?.let {
            val mediaItem = MediaItem.fromUri(uri)
            it.setMediaItem(mediaItem)
            it.prepare()
            it.addListener(listener)
            it.play()
        }

    }

    /**
     * 播放文件
     * @param filePath 文件路径
     */
    fun playUrl(context: Context, filePath: String, listener: Player.Listener) {
        playUri(context, filePath, listener)
    }

    /**
     * 播放raw文件
     */
    fun playRawResource(context: Context, resourceId: Int, listener: Player.Listener) {
        // The URI is a decoded prefix followed by the package name and the resource id.
        playUri(context, "${StringDecoder.decode("")}${context.packageName}/$resourceId", listener)
    }

    /**
     * 释放播放对象
     */
    fun release() {
        // Does nothing to a player when none exists, so repeated calls are harmless.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
