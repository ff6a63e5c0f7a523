package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig

class DesktopAudioViewLogic {
    fun updateBackgroundAlpha(views: View, context: Context, config: DesktopAudioConfig) {}
    fun updateAvatar(views: View, config: DesktopAudioConfig) {}
    fun updateTextColor(views: View, context: Context, config: DesktopAudioConfig) {}
    fun updateBackground(views: View, context: Context, config: DesktopAudioConfig, defaultConfig: DesktopAudioConfig) {}
}
