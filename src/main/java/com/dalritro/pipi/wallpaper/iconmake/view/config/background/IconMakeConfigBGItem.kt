/*
 * Models the background choices for icon making as a sealed set: none, an image file path, a
 * colour string or a preset drawable resource. Every option starts unselected, and isSelected
 * lives on the base class as a var so selection can be flipped in place. Because isSelected is not
 * in any subclass's primary constructor, it plays no part in the generated equals of Picture,
 * Color or PresetRes.
 */
package com.dalritro.pipi.wallpaper.iconmake.view.config.background

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

/**
 * 图标配置的背景选项基类
 */
@Keep
sealed class IconMakeConfigBGItem(var isSelected: Boolean) {

    /**
     * 禁用状态
     */
    @Keep
    class Disable() : IconMakeConfigBGItem(false)

    /**
     * 图片状态
     */
    @Keep
    data class Picture(val filePath: String = "") : IconMakeConfigBGItem(false)

    /**
     * 颜色状态
     */
    @Keep
    data class Color(val colorStr: String = StringDecoder.decode("")) : IconMakeConfigBGItem(false)

    /**
     * 预设背景资源状态
     */
    @Keep
    data class PresetRes(val resId: Int = 0) : IconMakeConfigBGItem(false)

    companion object {

        /**
         * 构建默认的背景选项列表
         */
        fun createDefaultItems(): List<IconMakeConfigBGItem> {
            // A new list is built on every call, so selection flags set on one caller's items
            // never leak into another's.
            return mutableListOf<IconMakeConfigBGItem>().apply {
                // Disable is always first, then five presets; Picture is never part of the
                // defaults.
                add(Disable())
                add(PresetRes(R.mipmap.bg_widget_backgroud_1))
                add(PresetRes(R.mipmap.bg_widget_backgroud_2))
                add(PresetRes(R.mipmap.bg_widget_backgroud_3))
                add(PresetRes(R.mipmap.bg_widget_backgroud_4))
                add(PresetRes(R.mipmap.bg_widget_backgroud_5))

                // Sixteen Color entries follow the presets, in this fixed order.
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
                add(Color(StringDecoder.decode("")))
            }
        }
    }
}
