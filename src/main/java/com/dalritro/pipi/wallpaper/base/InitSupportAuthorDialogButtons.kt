/*
 * Scans a product list for the first auto-renewing product with a positive freeDay and a non-empty
 * showAmount, then copies that showAmount into both PayManager.lastOrderId and
 * PayManager.goodsGroupId.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 取第一个符合条件且有免费天数和展示价格的商品，记录其展示价格
 */
object InitSupportAuthorDialogButtons: (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(p1: ArrayList<VipProductBean>) {
        for (bean in p1) {
            if (PayManager.isAutoRenewProduct(bean) && bean.freeDay > 0
                && !TextUtils.isEmpty(bean.showAmount)) {
                PayManager.lastOrderId = bean.showAmount + ""
                PayManager.goodsGroupId = bean.showAmount + ""
                // Stops at the first match; an empty list or no match leaves both fields
                // unchanged.
                break
            }
        }
    }
}
