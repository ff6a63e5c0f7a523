package com.dalritro.pipi.wallpaper.widget_new.utils

/**
 * 小组件点击特效
 */
enum class SpecialEffects {
    Cold,
    Hot;

    val effectName: String
        get() = name
}
