/*
 * Holds one tap sound, Crisp, backed by a raw resource. soundName returns its constant name.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 电子木鱼敲击音效
 */
enum class WoodenFishSound(val resId: Int) {
    Crisp(R.raw.wooden_fish_crisp);

    val soundName: String
        get() = name
}
