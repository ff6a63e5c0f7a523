// Temporary scaffold for PayTypeViewHelper (vip, A09).
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class PayTypeViewHelper(view: View) {
    enum class Style { OPEN_VIP_DIALOG }

    fun setStyle(style: Style) {}
    fun execute() {}
    fun updateProduct(bean: VipProductBean) {}
    fun getSelectedPayType(): PayType = PayType.ALI
}
