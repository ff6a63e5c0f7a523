/*
 * Serializable element with nullable materialNo and imgUrl and a count starting at 1.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementBean : Serializable {
    var materialNo: String? = null
    var imgUrl: String? = null
    var count: Int = 1
}
