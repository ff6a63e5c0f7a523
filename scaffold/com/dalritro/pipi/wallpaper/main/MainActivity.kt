package com.dalritro.pipi.wallpaper.main

import com.dalritro.pipi.wallpaper.base.BaseActivity

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0

    companion object {
        fun isInitialized(): Boolean = false
    }
}
