/*
 * Returns a new CoroutineScope bound to Dispatchers.IO on each call, so no scope is shared between
 * callers.
 */
package com.dalritro.pipi.wallpaper.aimusic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object AiMusicHelperCoroutineScope2 : () -> CoroutineScope {
    override fun invoke() = CoroutineScope(Dispatchers.IO)
}
