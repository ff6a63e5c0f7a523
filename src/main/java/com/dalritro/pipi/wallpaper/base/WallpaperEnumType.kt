/*
 * Wallpaper categories; typeName is just the entry name, for example "VideoWallpaper".
 */
package com.dalritro.pipi.wallpaper.base

enum class WallpaperEnumType {
    AllWallpaper,
    VideoWallpaper,
    ThemeWallpaper,
    ChargeWallpaper,
    DecorateWallpaper;

    val typeName: String get() = name
}
