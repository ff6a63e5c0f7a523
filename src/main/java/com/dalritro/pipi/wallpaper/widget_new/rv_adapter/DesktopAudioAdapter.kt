/*
 * Draws a desktop-audio home-screen widget and plays its configured sound when it is tapped.
 * bindWidget styles an inflated layout from the stored or default DesktopAudioConfig via
 * DesktopAudioViewLogic, renders it to a bitmap inside RemoteViews and attaches a broadcast to
 * AppWidget22Provider carrying this widget id. onIntent receives that broadcast and plays the
 * local voice path through MediaPlayerHelper. The audioStarted flag blocks repeat taps until
 * playback ends.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic

import unnamed.AvatarEnumResolver
import unnamed.BaseWidgetAdapter
import unnamed.MediaPlayerHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 桌面音频小组件
 * 点击时播放配置的音效
 */
class DesktopAudioAdapter(widgetId: Int, resourceConfigEntity: ResourceConfigEntity) :
    BaseWidgetAdapter(widgetId, resourceConfigEntity, false) {

    /**
     * Shared by every instance: it is the action set on the click intent and the filter in
     * onIntent, so both sides match.
     */
    companion object {
        @JvmField
        val widgetAction = StringDecoder.decode("")
    }

    // 是否正在播放
    private var audioStarted = false

    // 播放器
    private val audioPlayer: MediaPlayerHelper by lazy { MediaPlayerHelper() }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        data: WidgetInfo,
        config: ResourceConfigEntity
    ) {

        // Only the Creativity_DesktopAudio_42 code selects the _42 layout and remote template;
        // every other code gets _22.
        var layoutView =
            LayoutInflater.from(context).inflate(
                if (widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code) com.dalritro.pipi.wallpaper.R.layout.view_widget_desktop_audio_42_1 else com.dalritro.pipi.wallpaper.R.layout.view_widget_desktop_audio_22_1,
                null
            )

        // 读取小组件配置，没有时使用默认配置
        var newConfig = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        // A missing or unparseable stored config falls back to the default for this widget code.
        if (newConfig == null) {
            newConfig = DesktopAudioConfig.ofCode(widgetInfo.code)
        }

        // 当前默认配置
        val default = DesktopAudioConfig.ofCode(widgetInfo.code)

        // Only updateBackground also receives the default config.
        viewLogic.updateAvatar(layoutView, newConfig)
        viewLogic.updateBackground(layoutView, context, newConfig, default)
        viewLogic.updateTextColor(layoutView, context, newConfig)
        viewLogic.updateBackgroundAlpha(layoutView, context, newConfig)

        // 创建远程视图
        var remoteView = createRemoteViews(
            context,
            if (widgetInfo.code == WidgetType.Creativity_DesktopAudio_42.code) com.dalritro.pipi.wallpaper.R.layout.layout_widget_custom_remote_temple_42 else com.dalritro.pipi.wallpaper.R.layout.layout_widget_custom_remote_temple_22,
        )

        //更新小组件图片
        val bg = WidgetUtils.captureRoundedViewBitmap(layoutView, widgetInfo)
        // The inflated view is never attached to the widget; only this captured bitmap reaches the
        // home screen.
        remoteView.setImageViewBitmap(com.versatile.bbzmtb.R.id.bg, bg)
        // 加上点击事件
        val requestCode = widgetId + 1000
        var intent = Intent(context, AppWidget22Provider::class.java)
            .putExtra(StringDecoder.decode(""), widgetId)
            .setAction(widgetAction)
        // Intent matching ignores extras, so widgetId + 1000 (widget 5 gives 1005) keeps
        // FLAG_UPDATE_CURRENT from overwriting another widget's id extra.
        var pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteView.setOnClickPendingIntent(com.versatile.bbzmtb.R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(widgetId, remoteView)
    }

    override fun onIntent(context: Context, intent: Intent) {
        // The guards run in order: wrong action, playback already running, then a broadcast for
        // another widget id.
        if (intent.action != widgetAction) return
        // 广播已经触发过
        if (audioStarted) return
        // id不一致停止
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != widgetId) return

        // The config is reread on each tap, so a changed sound applies without rebinding.
        var newConfig = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        if (newConfig == null) {
            newConfig = DesktopAudioConfig.ofCode(widgetInfo.code)
        }

        val localVoice = newConfig.desktopAudio.voice.localVoicePath
        // With an empty path nothing plays and the flag stays false.
        if (localVoice.isNotEmpty()) {
            audioPlayer.playUrl(context, localVoice, object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    // Only STATE_ENDED clears the flag, which allows the next tap to play again.
                    if (state == Player.STATE_ENDED) {
                        audioStarted = false
                    }
                }
            })
            AvatarEnumResolver.handleDesktopAudio(context, newConfig.desktopAudio)
            audioStarted = true
        }
    }

    /**
     * This is initialised at construction, before bindWidget can run.
     */
    private val viewLogic = DesktopAudioViewLogic()


}
