/*
 * States the lock view reports: first and second line draws, a second-draw error, cell taps, text
 * changes, and unlock results.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

enum class LockViewState {
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    CLICK_TEXT_CELL,
    CELL_TEXT_CHANGE,
    FINISH_UNLOCK,
    ERROR_UNLOCK
}
