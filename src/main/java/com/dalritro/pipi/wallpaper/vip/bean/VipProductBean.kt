/*
 * Describes one product entry for a multi-type list: its item type comes from the mutable type
 * field, and the other fields hold display text, prices as strings, trial days, payment channels
 * and discount details.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

import java.util.ArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class VipProductBean(var type:Int=0):MultiItemEntity {
    /**
     * Read on every access, so reassigning type later changes the item type the list reports for
     * this entry.
     */
    override val itemType: Int
        get() = type
    var checkStatus:Boolean=false
    var commodityProperty:String?=""//商品属性
    var discountAmount:DiscountBean?=null//折扣信息
    var discountList:ArrayList<VipRealBean>?=null//折扣信息
    var showDoc:String?=""//商品的商品说明
    var signType:Int=0
    var payChannel: ArrayList<PayChannel>?=null//支付类型
    var isPay4Second:Boolean=false
    var showGoodsName:String?=""//商品名称
    var showAmount:String?=""//商品显示的价格
    var showGoodsId:String=""//商品的展示ID
    var showDayAmount:String?=""//商品显示的每天需要花费多少
    var showDayAmountStr:String?=""//商品显示的每天需要花费多少
    var freeDay:Int=0//商品试用天数
    var supperGood:Boolean=false
    var originAmountDoc:String?=""
    var originAmount:String?=""//原始价格
    var accountSuffix:String?=""
    var goodsExtDoc:String?=""
    var freeDayType:Int=1
    var commodityAttention:String?=""
}
