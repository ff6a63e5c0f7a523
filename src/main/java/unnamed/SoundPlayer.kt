package unnamed

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

/**
 * 一个用于播放 App 内置资源音效的辅助类。
 */
class SoundPlayer {

    private var player: ExoPlayer? = null

    // 初始化播放器
    private fun initPlayer(context: Context) {
        player = ExoPlayer
            // ExoPlayer 的初始化需要 context
            .Builder(context)
            .build()
            .apply {
                // 不循环播放
                repeatMode = Player.REPEAT_MODE_OFF
                setVolume(1f)
            }
    }

    /**
     * 释放播放器资源。
     * 在不再需要此播放器实例时调用。
     */
    fun release() {
        player?.release()
        player = null
    }

    /**
     * 播放指定的 App 内置音效。
     * @param context Context 用于构建资源URI
     * @param sound 要播放的音效枚举
     */
    fun play(context: Context, sound: WoodenFishSound) {
        // 停止任何可能正在播放的声音并重置状态
        release()
        // 初始化一个全新的播放器
        initPlayer(context)

        // 构建该音效的 URI
        val soundUri = StringDecoder.decode("") + context.packageName + "/" + sound.resId
        // 确保 player 不是 null 再继续操作
        player?.apply {
            // 创建 MediaItem
            val mediaItem = MediaItem.fromUri(soundUri)
            // 设置播放列表并立即播放
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }
}
