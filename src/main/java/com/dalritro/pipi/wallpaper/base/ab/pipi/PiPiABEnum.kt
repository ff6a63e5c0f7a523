/*
 * Declares no entries, so it has no values; each entry would carry a string code.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

/**
 * AB 实验的编号
 */
enum class PiPiABEnum(val code: String) {
    ;
}
