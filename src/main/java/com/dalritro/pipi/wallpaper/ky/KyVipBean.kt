/*
 * Holds a member day count, with a toString that puts a decoded prefix before the count and a
 * closing parenthesis after it.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 会员信息。
 *
 * @property day 天数
 */
@Keep
data class KyVipBean(

    var day: Int

){
    override fun toString(): String {
        return StringDecoder.decode("")+day+")"
    }
}
