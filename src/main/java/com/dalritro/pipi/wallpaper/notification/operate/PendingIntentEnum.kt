/*
 * ids run from 0 to 3, one per clickable area.
 */
package com.dalritro.pipi.wallpaper.notification.operate

/**
 * 常驻通知上各个点击区域，id 随广播传给 OperateNotificationBroadcast
 */
enum class PendingIntentEnum(val id: Int) {
    LayoutBackground(0),
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3)
}
