/*
 * One Dispatchers.Default scope, built on first access, shared across the module.
 */
package com.dalritro.pipi.wallpaper.vip

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/*
 * CoroutineScope 懒加载
 */
internal val coroutineScope by lazy {
    CoroutineScope(Dispatchers.Default)
}
