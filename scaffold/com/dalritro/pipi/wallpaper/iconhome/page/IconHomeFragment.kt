package com.dalritro.pipi.wallpaper.iconhome.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.BaseFragment

class IconHomeFragment : BaseFragment() {
    override fun getLayoutId(): Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = View(inflater.context)
}
