// Temporary scaffold for BaseActivity (shell, A01).
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int
    open fun initViews() {}
    open fun initOnCreate() {}
    open fun initData() {}
    open fun initBackListener() {}
    open fun initEvent() {}
    open fun postData() {}
    open fun isFullScreen(): Boolean = true
    open fun shouldShowStatusBar(): Boolean = true
    open fun isLightStatusBar(): Boolean = true
    open fun <T : View> findViewCached(id: Int): T? = null
    open fun clearViewCache() {}
}
