/*
 * Shows one of four states for an AudioItem: a stop icon while playing, a percentage while
 * loading, a play icon once both local paths are set, and a download icon otherwise. setAudio
 * stores the item and redraws the view. The view never redraws on its own, so callers must call
 * setAudio again when playback or download progress changes. Taps on the play and download icons
 * pass the item's DesktopAudioBean to callback. The stop icon gets no click listener in this
 * class.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.AudioItem

/**
 * 桌面播放动态音乐按钮
 */
class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    interface Callback2 {
        /** 下载点击 **/
        fun onDownloadClick(bean: DesktopAudioBean)

        /** 播放点击 **/
        fun onPlayClick(bean: DesktopAudioBean)

        /** 停止点击 **/
        fun onStopClick(bean: DesktopAudioBean)
    }

    private val playIcon: ImageView
    private val stopIcon: ImageView
    private val downloadIcon: ImageView
    private val progressText: TextView

    /**
     * This stays null until setAudio is called. While it is null, refreshState and both click
     * handlers do nothing.
     */
    private var audioItem: AudioItem? = null

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    var callback: Callback2? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon = findViewById(R.id.ivStatusPlay)
        stopIcon = findViewById(R.id.ivStatusPlayStop)
        downloadIcon = findViewById(R.id.ivStatusDownload)
        progressText = findViewById(R.id.tvStatusDownloadProgress)

        playIcon.setOnClickListener(::handlePlayClick)
        downloadIcon.setOnClickListener(::handleDownloadClick)
    }

    private fun refreshState() {
        val audio = audioItem ?: return
        val bean = audio.getAudioBean()
        // Branch order sets priority: playing beats loading, and loading beats downloaded. For
        // example, if isPlaying and isLoading are both true, only the stop icon shows.
        when {
            audio.isPlaying -> {
                playIcon.visibility = View.GONE
                stopIcon.visibility = View.VISIBLE
                downloadIcon.visibility = View.GONE
                progressText.visibility = View.GONE
                // Clears any stale percentage left over from the loading state.
                progressText.text = ""
            }

            audio.isLoading -> {
                playIcon.visibility = View.GONE
                stopIcon.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                progressText.visibility = View.VISIBLE
                // A progress of 42 shows "42%".
                progressText.text = "${audio.progress}%"
            }

            // Both paths must be non-empty. A voice path with an empty icon path still falls
            // through to the download state.
            bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty() -> {
                playIcon.visibility = View.VISIBLE
                stopIcon.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                progressText.visibility = View.GONE
                progressText.text = ""
            }

            else -> {
                playIcon.visibility = View.GONE
                stopIcon.visibility = View.GONE
                downloadIcon.visibility = View.VISIBLE
                progressText.visibility = View.GONE
                progressText.text = ""
            }
        }
    }

    fun setAudio(audio: AudioItem) {
        this.audioItem = audio
        refreshState()
    }

    fun findViewCached(i: Int): View? {
        val map = viewCache
        var view = map[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) {
                map[i] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The icon is GONE in every state but the last one, so in practice this only fires from the
     * download state.
     */
    private fun handleDownloadClick(clicked: View) {
        val bean = audioItem?.getAudioBean() ?: return
        callback?.onDownloadClick(bean)
    }

    /**
     * 播放点击
     */
    private fun handlePlayClick(clicked: View) {
        val bean = audioItem?.getAudioBean() ?: return
        // This checks only the voice path, unlike the display rule, which also needs the icon
        // path.
        if (bean.localVoicePath.length > 0) {
            callback?.onPlayClick(bean)
        }
    }
}
