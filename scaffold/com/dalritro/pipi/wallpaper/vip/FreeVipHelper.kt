// Temporary scaffold for FreeVipHelper (vip, A09).
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

object FreeVipHelper {
    fun isSupportedType(code: Int): Boolean = false
    fun canPlayVideo(configId: String): Boolean = false
    fun isBeanUnlocked(bean: BaseBean): Boolean = false
    fun hasPayProduct(bean: BaseBean): Boolean = false
}
