// Temporary scaffold for GravityBeanList (gravity, A06).
package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

class GravityBeanList {
    fun setListData(list: MutableList<GravityBean>) {}
    fun setPosition(position: Int) {}
}
