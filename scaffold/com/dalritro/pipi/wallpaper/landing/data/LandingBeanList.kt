// Temporary scaffold for LandingBeanList (landing, A06).
package com.dalritro.pipi.wallpaper.landing.data

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingBeanList {
    fun setListData(list: MutableList<LandingBean>) {}
    fun setPosition(position: Int) {}
}
