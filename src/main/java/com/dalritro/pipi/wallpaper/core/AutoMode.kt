/*
 * intervalMillis is 0 for DOUBLE_CLICK, so no timer is scheduled; ONE_HOUR is 3,600,000 ms.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 多壁纸的切换方式：双击切换或按时间间隔切换
 */
enum class AutoMode(val des: String, val intervalMillis: Long) {
    DOUBLE_CLICK("双击切换", 0L),
    ONE_HOUR("1小时", 3_600_000L),
    SIX_HOUR("6小时", 21_600_000L),
    TEN_HOUR("10小时", 36_000_000L)
}
