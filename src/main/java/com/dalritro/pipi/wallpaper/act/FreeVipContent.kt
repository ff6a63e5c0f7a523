/*
 * Holds the free-VIP offer text: a title, a gift description and an optional list of rule lines.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {
    var title: String = ""
    var giftDoc: String = ""
    /**
     * Null when no rules are given; toString then prints "null".
     */
    var rulesDoc: List<String>? = null
    /**
     * Joins a decoded label before each field and closes with ")".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + giftDoc +
                StringDecoder.decode("") + rulesDoc +
                ")"
    }
}
