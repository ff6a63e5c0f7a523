package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.VipPurchaseHelper

object PayManager {
    interface PayEventListener {
        fun onCountdown(hour: String, second: String)
    }

    fun getSinglePayProduct(): VipProductBean? = null
    fun getLastOrderId(): String = ""
    fun isAutoRenewProduct(bean: VipProductBean): Boolean = false
    fun loadVipProducts(callback: (ArrayList<VipProductBean>) -> Unit) {}
    fun startPay(helper: VipPurchaseHelper) {}
    fun startCountdown(listener: PayEventListener) {}
    fun isAlipayInstalled(): Boolean = false
    fun resetSupportInfo() {}
    fun loadSinglePayProducts() {}
}
