/*
 * Factory object that builds a fresh AiMusicHelper on each invoke.
 */
package com.dalritro.pipi.wallpaper.aimusic

internal object AiMusicHelperCompanionInstance2 : () -> AiMusicHelper {
    override fun invoke() = AiMusicHelper()
}
