// Temporary scaffold for BaseFragment (shell, A01).
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    open fun initObservers() {}
    open fun logPage() {}
    open fun initStatus() {}
    open fun initToolbar() {}
    open fun loadData() {}
    open fun initView() {}
    open fun initListeners() {}
    open fun onUserVisibleChanged() {}
    open fun findViewCached(id: Int): View? = null
    open fun clearViewCache() {}
}
