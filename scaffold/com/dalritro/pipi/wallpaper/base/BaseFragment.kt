package com.dalritro.pipi.wallpaper.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int
    open fun initObservers() {}
    open fun initStatus() {}
    open fun initToolbar() {}
    open fun loadData() {}
    open fun initView() {}
    open fun onUserVisibleChanged() {}
}
