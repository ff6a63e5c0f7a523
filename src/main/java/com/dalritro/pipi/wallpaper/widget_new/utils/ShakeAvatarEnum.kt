/*
 * Holds the built-in shake avatars. resName, the constant name such as "Type1", is what saved
 * names are matched against.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 摇头像组件的内置头像
 */
enum class ShakeAvatarEnum(val resId: Int) {
    Type1(R.mipmap.ic_widget_shake_avatar_type1);

    val resName: String
        get() = name
}
