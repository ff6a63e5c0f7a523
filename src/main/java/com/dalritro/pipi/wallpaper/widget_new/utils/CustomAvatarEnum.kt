/*
 * Holds the one built-in avatar. resName returns the constant name "Default".
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 智能面板的内置头像
 */
enum class CustomAvatarEnum(val resId: Int) {
    Default(R.mipmap.ic_widget_custom_avatar_default);

    val resName: String
        get() = name
}
