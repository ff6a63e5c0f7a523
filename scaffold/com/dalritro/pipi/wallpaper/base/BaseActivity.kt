package com.dalritro.pipi.wallpaper.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int
    open fun initViews() {}
    open fun initOnCreate() {}
    open fun initData() {}
    open fun initBackListener() {}
    open fun shouldShowStatusBar(): Boolean = true
}
