package com.dalritro.pipi.wallpaper.magic.core.util

/** Where a scene is drawn: in a preview page, or as the set wallpaper. */
enum class ShowType {
    preview, wallpaper
}
