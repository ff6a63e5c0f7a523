// Temporary scaffold for AdManager (ads, A11).
package com.dalritro.pipi.wallpaper.base.ad

object AdManager {
    class AdConfig(val guideNum: Int)

    fun getAdConfig(): AdConfig? = null
}
