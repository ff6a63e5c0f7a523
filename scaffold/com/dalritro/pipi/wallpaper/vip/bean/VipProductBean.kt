// Temporary scaffold for VipProductBean (vip, A09).
package com.dalritro.pipi.wallpaper.vip.bean

class VipProductBean {
    var type = 0
    var showGoodsName: String? = ""
    var showAmount: String? = ""
    var showDoc: String? = ""
    var goodsExtDoc: String? = ""
    var discountAmount: DiscountAmount? = null

    class DiscountAmount {
        var amount: String? = ""
    }
}
