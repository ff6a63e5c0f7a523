/*
 * typeName repeats each constant's own name as a string.
 */
package com.dalritro.pipi.wallpaper.main.ad

/**
 * 主页广告按时长计时的两种记录：当天在线时长，上次广告开始时间
 */
enum class TimeType(val typeName: String) {
    todayTime("todayTime"),
    adStartTime("adStartTime")
}
