package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** Default open callback of [VipProductView]; does nothing. */
object VipProductViewOpenCallback : (VipProductBean) -> Unit {
    override fun invoke(bean: VipProductBean) {}
}
