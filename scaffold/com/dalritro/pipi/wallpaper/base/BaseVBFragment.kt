// Temporary scaffold for BaseVBFragment (shell, A01).
package com.dalritro.pipi.wallpaper.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {
    lateinit var binding: VB
    fun getViewModel(): VM = TODO()
    abstract fun initView()
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB
}
