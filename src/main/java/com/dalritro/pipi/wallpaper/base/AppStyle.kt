/*
 * Two style values, NATURAL_MODE and NO_NATURAL_MODE, with no attached data.
 */
package com.dalritro.pipi.wallpaper.base

enum class AppStyle {
    NATURAL_MODE,
    NO_NATURAL_MODE
}
