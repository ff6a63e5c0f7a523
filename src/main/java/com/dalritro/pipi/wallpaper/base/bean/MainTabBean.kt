/*
 * Home tab list, which is null until set, plus two flags that default to true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringDecoder

@Keep
class MainTabBean {
    //首页的tab列表
    var tabList: ArrayList<MainTab>? = null

    var naturalStatus = true

    var controlAppStyle = true
    /**
     * A null tabList prints as "null" here.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + tabList + ")"
    }
}
