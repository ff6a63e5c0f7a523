// Temporary scaffold for BaseVipProductAdapter (vip, A09).
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

abstract class BaseVipProductAdapter(layoutId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutId) {
    var selectedPosition: Int = 0
    fun setProductList(list: ArrayList<VipProductBean>, payType: PayType, callback: (VipProductBean) -> Unit) {}
}
