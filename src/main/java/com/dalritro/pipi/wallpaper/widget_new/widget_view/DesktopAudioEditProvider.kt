/*
 * Edit-view provider for a desktop audio widget. It keeps one lazily built DesktopAudioConfig and
 * changes it from the editor callbacks for text colour, background, alpha and audio, asking
 * DesktopAudioViewLogic to redraw the matching part of rootView after each change. initData draws
 * all four parts at once. getWidgetKey serialises the current config, and commit reports the
 * chosen voice, avatar kind and text through EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class DesktopAudioEditProvider(resourceConfigEntity: ResourceConfigEntity) :
    BaseWidgetConfigView(resourceConfigEntity) {
    /**
     * Only the Creativity_DesktopAudio_42 code gets the _42 layout; every other type string,
     * including unknown ones, gets the _22 layout.
     */
    override fun layoutResIdFor(widgetType: String): Int {
        return if (widgetType == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
    }

    // Falls back to the default config for this widget code when none can be parsed
    private val config: DesktopAudioConfig by lazy {
        // Because of lazy, parsing happens on the first access to config, not at construction.
        controller.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.ofCode(controller.code)
    }

    private val viewLogic = DesktopAudioViewLogic()

    /**
     * The key is the JSON of the current, possibly edited config, so it changes after every edit.
     */
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyColor(color: ColorBean) {
        config.textColor = color

        viewLogic.updateTextColor(
            rootView,
            rootView.context,
            config
        )
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose

        // This is a freshly built default for the code on each call, not a snapshot of the
        // previous edit.
        val oldConfig = DesktopAudioConfig.ofCode(controller.code)
        viewLogic.updateBackground(
            rootView,
            rootView.context,
            config,
            oldConfig
        )
    }

    override fun setIconSize(size: Int) {
        // The size value from this callback is stored as the background alpha, not as an icon
        // size.
        config.alpha = size

        viewLogic.updateBackgroundAlpha(
            rootView,
            rootView.context,
            config
        )
    }

    override fun onAudioUpdate() {
        viewLogic.updateAvatar(rootView, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The audio entry is passed through as stored; the other three are wrapped from the
        // current config values.
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun initData(context: Context) {
        val oldConfig = DesktopAudioConfig.ofCode(controller.code)

        // Draw order is avatar, background, text colour, then alpha, all from the same config.
        viewLogic.updateAvatar(rootView, config)

        viewLogic.updateBackground(
            rootView,
            context,
            config,
            oldConfig
        )

        viewLogic.updateTextColor(
            rootView,
            context,
            config
        )

        viewLogic.updateBackgroundAlpha(
            rootView,
            context,
            config
        )
    }

    override fun commit() {
        // The base commit runs before the tracking event is built.
        super.commit()

        val desktopAudio = config.desktopAudio

        // A local voice reports a fixed decoded label instead of its name; a remote voice with a
        // null name becomes an empty string.
        val voice = desktopAudio.voice.run {
            if (localVoice) {
                StringDecoder.decode("")
            } else {
                voiceName ?: ""
            }
        }

        // itemType -1, 0 and 1 each get their own label, and any other value falls to the else
        // label.
        val avatar = when (desktopAudio.avatar.itemType) {
            -1 -> {
                StringDecoder.decode("")
            }

            0 -> {
                StringDecoder.decode("")
            }

            1 -> {
                StringDecoder.decode("")
            }

            else -> {
                StringDecoder.decode("")
            }
        }

        // Component text and message text are joined by a decoded separator.
        val content =
            desktopAudio.componentText + StringDecoder.decode("") + desktopAudio.messageText

        EventTracker.track(
            pageName = StringDecoder.decode(""),
            params = EventTracker.buildParams(
                moduleName = StringDecoder.decode(""),
                moduleChildName = StringDecoder.decode(""),
                posChildName = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = voice,
                pictureType = avatar,
                appVer = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                content = content,
                widgetCode = controller.code
            )
        )
    }

}
