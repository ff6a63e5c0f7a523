/*
 * A plain enum with two constants and no fields or methods of its own.
 */
package com.dalritro.pipi.wallpaper.desktop.enum_class

/**
 * 灵动岛显示的内容：充电电量或日期
 */
enum class DesktopIslandType {
    CHARGE, DATE
}
