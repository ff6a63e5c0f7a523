/*
 * Top-level data for the new-user VIP offer: two integer flags, the completion text and two
 * nullable nested objects.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {
    var pop: Int = 0
    var freeVipStatus: Int = 0
    /**
     * The dialog shows this text, or a fallback when it is empty.
     */
    var freeVipCompleteDoc: String = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null

    /**
     * Nested objects print through their own toString, or as "null" when absent.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + pop +
                StringDecoder.decode("") + freeVipStatus +
                StringDecoder.decode("") + freeVipCompleteDoc +
                StringDecoder.decode("") + freeVipContent +
                StringDecoder.decode("") + userFreeVipInfo +
                ")"
    }
}
