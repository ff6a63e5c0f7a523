/*
 * Serializable holder of a single nullable maskUrl, null until assigned.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class GravityGroup : Serializable {
    var maskUrl: String? = null
}
