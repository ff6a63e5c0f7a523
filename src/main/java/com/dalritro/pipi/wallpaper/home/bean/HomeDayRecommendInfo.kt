/*
 * Holds a renew flag, plus day text and recommendation text.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {
    var renew = false
    var dayStr: String = ""
    var recommendDoc: String = ""
}
