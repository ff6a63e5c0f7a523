package com.dalritro.pipi.wallpaper.base

import android.content.Context

object VoiceHintHelper {
    enum class SceneType { FLOAT, ACCESSIBILITY }

    fun playHint(context: Context, scene: SceneType) {}
}
