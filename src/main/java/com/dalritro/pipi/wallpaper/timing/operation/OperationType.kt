/*
 * E.g. brandNewWallpapers waits 6 h = 21 600 000 ms between requests; request codes run from 3001
 * to 3004.
 */
package com.dalritro.pipi.wallpaper.timing.operation

/**
 * 定时运营操作：id 随广播传递，interval 为两次请求的间隔（毫秒），requestCode 区分各自的闹钟
 */
enum class OperationType(val id: Int, val interval: Long, val requestCode: Int) {
    brandNewWallpapers(0, 6 * 60 * 60 * 1000L, 3001),
    timeWidgets(1, 60 * 60 * 1000L, 3002),
    iconTimeWidgets(2, 60 * 60 * 1000L, 3003),
    dailyRecommendation(3, 12 * 60 * 60 * 1000L, 3004)
}
