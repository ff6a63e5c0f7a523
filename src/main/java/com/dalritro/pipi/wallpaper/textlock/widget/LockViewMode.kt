/*
 * Modes of the text lock view: text input, line drawing, unlock, and closed.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
