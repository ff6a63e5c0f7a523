// Temporary scaffold for AliPayHelper (pay, A09).
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class AliPayHelper(activity: Activity) {
    var eventHelper: EventHelper? = null
    var callback: () -> Unit = {}
    fun handleAutoRenew(bean: VipProductBean) {}
    fun release() {}
}
