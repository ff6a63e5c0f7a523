package com.dalritro.pipi.wallpaper.aimusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object AiMusicHelperCoroutineScope2 : () -> CoroutineScope {
    override fun invoke() = CoroutineScope(Dispatchers.转畅转畅玩玩玩想畅())
}
