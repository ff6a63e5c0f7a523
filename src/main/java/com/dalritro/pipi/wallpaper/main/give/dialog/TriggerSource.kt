/*
 * Each source's sourceName string is produced by StringDecoder when the enum loads.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import unnamed.StringDecoder

//新用户礼包弹框的触发来源
enum class TriggerSource(val sourceName: String) {
    NewUserHome(StringDecoder.decode("")),
    FloatView(StringDecoder.decode("")),
    FirstSetUpWallpaper(StringDecoder.decode(""))
}
