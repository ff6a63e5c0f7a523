/*
 * Font family options for icon text, each carrying its Typeface; DEFAULT is the only one.
 */
package com.dalritro.pipi.wallpaper.iconmake.view.config.text

import android.graphics.Typeface

enum class IconMakeConfigTextStyleFontFamily(val typeface: Typeface) {
    DEFAULT(Typeface.DEFAULT)
}
