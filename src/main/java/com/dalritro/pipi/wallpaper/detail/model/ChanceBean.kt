/*
 * Holds a remaining count, a total and a vip flag, and toString joins decoded labels with these
 * values.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class ChanceBean {
    var vip: Int = 0
    var residueNum: Int = 1
    var sum: Int = 1

    override fun toString(): String {
        return StringDecoder.decode("") + residueNum + StringDecoder.decode("") + sum + StringDecoder.decode("") + vip + ")"
    }
}
