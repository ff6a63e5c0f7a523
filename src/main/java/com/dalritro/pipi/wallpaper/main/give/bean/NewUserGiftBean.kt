/*
 * Gift task status, with completeNum counted toward needNum; all values are zero by default.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class NewUserGiftBean {
    var taskStatus: Int = 0
    var needNum: Int = 0
    var completeNum: Int = 0
}
