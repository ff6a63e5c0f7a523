/*
 * Serializable tab entry with a name and a code, both defaulting to empty.
 */
package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ThemeTabBean(
    var name: String? = "",
    var code: String? = ""
) : Serializable
