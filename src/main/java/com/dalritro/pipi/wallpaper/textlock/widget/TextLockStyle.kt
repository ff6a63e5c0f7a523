/*
 * Integer codes for the two styles: 0 is NORMAL and 1 is RESET.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
