/*
 * Empty class with no members; @Keep stops code shrinking from removing it.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeInsertTagBean
