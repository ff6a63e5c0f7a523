/*
 * Holds one border style with a preview icon and per-size images. Simple uses the same image for
 * small, medium and large. borderName and recordName both return the constant name.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 图片组件的边框，按组件尺寸各有一张
 */
enum class PictureBorderEnum(
    val previewResId: Int,
    val smallResId: Int,
    val mediumResId: Int,
    val largeResId: Int
) {
    Simple(
        R.mipmap.ic_widget_picture_border_simple,
        R.mipmap.bg_widget_picture_border_simple,
        R.mipmap.bg_widget_picture_border_simple,
        R.mipmap.bg_widget_picture_border_simple
    );

    val borderName: String
        get() = name

    val recordName: String
        get() = name
}
