/*
 * Sets its layout and finishes within the same onCreate, so launching it leaves nothing on screen.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R

/**
 * 主题图标快捷方式挂靠的空图标入口：打开后直接关闭。
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        finish()
    }
}
