/*
 * Main tab entry with a name and a code, both nullable and starting as empty strings.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

@Keep
class MainTab {
    var name: String? = ""
    var code: String? = ""
}
