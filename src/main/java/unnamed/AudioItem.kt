/*
 * Wraps one audio entry with the playing, loading and progress state that the list changes as it
 * goes.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/**
 * 热门音频列表的一项及其播放、下载状态
 */
class AudioItem(val bean: DesktopAudioBean) {
    var isPlaying = false
    var isLoading = false
    var progress = 0

    fun getAudioBean(): DesktopAudioBean = bean
}
