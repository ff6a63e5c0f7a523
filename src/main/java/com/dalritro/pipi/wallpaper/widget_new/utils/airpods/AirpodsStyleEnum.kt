/*
 * resName is a lowercase prefix set explicitly. widgetCode and recordName both return the
 * capitalized constant name, so Xiao yields "Xiao" for those and "xiao" for resName.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R

/**
 * 耳机弹窗样式，resName 为其资源名的前缀，resId 为样式封面
 */
enum class AirpodsStyleEnum(val resName: String, val resId: Int) {
    Xiao("xiao", R.mipmap.img_airpods_style_xiao),
    Taikongren("taikongren", R.mipmap.img_airpods_style_taikongren);

    val widgetCode: String
        get() = name

    val recordName: String
        get() = name
}
