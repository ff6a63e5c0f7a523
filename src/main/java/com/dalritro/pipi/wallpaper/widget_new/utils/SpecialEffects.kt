/*
 * Holds two tap effects, Cold and Hot, each with an image. effectName returns the constant name.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 小组件点击特效，resId 为特效图
 */
enum class SpecialEffects(val resId: Int) {
    Cold(R.mipmap.img_widget_special_effects_cold),
    Hot(R.mipmap.img_widget_special_effects_hot);

    val effectName: String
        get() = name
}
