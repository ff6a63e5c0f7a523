package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/**
 * 耳机弹窗样式，resName 为其资源名的前缀
 */
enum class AirpodsStyleEnum(val resName: String) {
    Xiao("xiao"),
    Taikongren("taikongren");

    val widgetCode: String
        get() = name
}
