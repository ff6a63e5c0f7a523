/*
 * Plays one raw voice clip per scene and keeps at most one MediaPlayer. A new hint releases the
 * previous player; a finished player releases itself and clears the field only if it is still the
 * current one. A failed create leaves the field null.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer
import com.dalritro.pipi.wallpaper.R

/**
 * 打开权限设置前的语音引导
 */
object VoiceHintHelper {
    enum class SceneType(val resId: Int) {
        FLOAT(R.raw.voice_hint_float),
        ACCESSIBILITY(R.raw.voice_hint_accessibility)
    }

    private var player: MediaPlayer? = null

    fun playHint(context: Context, scene: SceneType) {
        player?.release()
        player = MediaPlayer.create(context.applicationContext, scene.resId)?.apply {
            setOnCompletionListener { it.release(); if (player === it) player = null }
            start()
        }
    }
}
