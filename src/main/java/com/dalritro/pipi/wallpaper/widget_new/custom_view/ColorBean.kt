/*
 * Text colour with a disable flag; each of the five companion factories builds an enabled
 * ColorBean from a colour int.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/**
 * 文字颜色，disable 为 true 时不使用自定义颜色
 */
@Keep
data class ColorBean(var color: Int, var disable: Boolean = false) {

    companion object {
        fun fromColor(color: Int) = ColorBean(color)

        fun fromColorInt(color: Int) = ColorBean(color)

        fun ofColor(color: Int) = ColorBean(color)

        fun createFromColor(color: Int) = ColorBean(color)

        fun create(color: Int) = ColorBean(color)
    }
}
