/*
 * Row showing the desktop voice of a bound config. A tap opens DesktopHotAudioDialog, and the
 * voice reported through onStopClick replaces the config's voice and updates the shown name. The
 * listener is then told twice, first with the voice name and then through onUpdate.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogBuilder

/**
 * 桌面有声音：当前语音，点击后从热门语音里换一个
 */
class DesktopAudioSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface DesktopAudioListener {
        fun onDesktopAudioSelected(audioName: String)

        fun onUpdate()
    }

    private var listener: DesktopAudioListener? = null
    private var config: EditConfig.DesktopAudioSetting? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_desktop_audio_setting, this)
        setOnClickListener { showHotAudio() }
    }

    fun setUpdateListener(listener: DesktopAudioListener) {
        this.listener = listener
    }

    fun bind(config: EditConfig.DesktopAudioSetting) {
        this.config = config
        findViewById<TextView>(R.id.tvVoiceName).text = config.voice.voiceName.orEmpty()
    }

    private fun showHotAudio() {
        // lateinit lets the callback object refer to the dialog it is passed to, since the
        // callbacks only run after the variable is assigned.
        lateinit var dialog: DesktopHotAudioDialog
        dialog = DesktopHotAudioDialog(context, object : DesktopAudioPlayView.Callback2 {
            override fun onDownloadClick(bean: DesktopAudioBean) {}

            override fun onPlayClick(bean: DesktopAudioBean) {}

            // Only the stop callback applies a choice; download and play are ignored here.
            override fun onStopClick(bean: DesktopAudioBean) {
                // Without a bound config the name and the listener still update, but the choice is
                // stored nowhere.
                config?.voice = bean
                findViewById<TextView>(R.id.tvVoiceName).text = bean.voiceName.orEmpty()
                listener?.onDesktopAudioSelected(bean.voiceName.orEmpty())
                listener?.onUpdate()
                dialog.clearApplyingAndDismiss()
            }
        })
        DialogBuilder.Builder(context).asCustom(dialog).show()
    }
}
