/*
 * Holds a user's progress toward the free VIP: a title, required and completed counts, and a
 * countdown.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {
    var title: String = ""
    /**
     * Paired with alreadySetCount, which is the number done toward this total.
     */
    var needSetCount: Int = 0
    var alreadySetCount: Int = 0
    var countdownTime: Long = 0

    /**
     * Labels each field in turn and closes with ")".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + needSetCount +
                StringDecoder.decode("") + alreadySetCount +
                StringDecoder.decode("") + countdownTime +
                ")"
    }
}
