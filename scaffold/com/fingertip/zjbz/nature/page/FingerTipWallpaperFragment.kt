package com.fingertip.zjbz.nature.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.BaseFragment

class FingerTipWallpaperFragment : BaseFragment() {
    override fun getLayoutId(): Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = View(inflater.context)
}
