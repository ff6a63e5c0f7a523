/*
 * Picks which VIP product starts out selected in a product list and passes that product to the
 * caller. selectProduct drops auto-renew products when a session is logged in, then asks
 * findPreferredIndex for a starting index. That index depends on which payment apps are installed
 * and which one is the default. The index is stored in selectedPosition before the list is loaded,
 * and the callback then gets the product at that position. Each finder helper returns the first
 * matching index or -1, and every preference chain falls back to 0.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.SessionManager

abstract class BaseVipProductAdapter(
    layoutRes: Int,
) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutRes) {

    /**
     * Written by selectProduct before setList, so it always refers to the list that was just
     * loaded; starts at 0.
     */
    var selectedPosition: Int = 0

    //按支付方式的可用情况选出默认选中的商品
    private fun findPreferredIndex(list: ArrayList<VipProductBean>): Int {
        val alipayAvailable = PayManager.isAlipayInstalled()
        val wxAvailable = PayManager.isWeChatInstalled()

        // Each branch tries its lookups in a fixed order and returns the first hit. An empty list
        // also ends at 0, which selectProduct then rejects with its range check.
        if (PayManager.isDefaultAliPay()) {
            if (wxAvailable) {
                var idx = findWxIndex(list)
                if (idx != -1) return idx
                idx = findFirstUnpaidIndex(list)
                if (idx != -1) return idx
                idx = findAliIndex(list)
                if (idx != -1) return idx
                return 0
            } else {
                var idx = findFirstUnpaidIndex(list)
                if (idx != -1) return idx
                idx = findAliIndex(list)
                if (idx != -1) return idx
                return 0
            }
        } else {
            if (alipayAvailable) {
                var idx = findFirstUnpaidIndex(list)
                if (idx != -1) return idx
                idx = findAliIndex(list)
                if (idx != -1) return idx
                idx = findWxIndex(list)
                if (idx != -1) return idx
                return 0
            } else {
                var idx = findWxIndex(list)
                if (idx != -1) return idx
                return 0
            }
        }
    }

    private fun findAliIndex(list: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(list, PayType.ALI)
    }

    private fun findWxIndex(list: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(list, PayType.WX)
    }

    //第一个支持该支付方式的商品位置
    private fun findIndexByPayType(list: ArrayList<VipProductBean>, type: PayType): Int {
        // index can be set by any channel of a product, but the loop returns right after that
        // product, so the result is the first product that has the code. For example, channels
        // [ALI] at 0 and [WX, ALI] at 1 give 1 for WX.
        var index = -1
        list.forEachIndexed { i, p ->
            p.payChannel?.forEach { channel ->
                if (channel.channelCode == type.code) index = i
            }
            if (index != -1) return index
        }
        return index
    }

    private fun findFirstUnpaidIndex(list: ArrayList<VipProductBean>): Int {
        // Returns the first index where isAutoRenewProduct is true, or -1 for an empty list or no
        // match.
        list.forEachIndexed { i, product ->
            if (PayManager.isAutoRenewProduct(product)) return i
        }
        return -1
    }

    fun selectProduct(
        originList: ArrayList<VipProductBean>,
        payType: PayType,
        onSelected: (VipProductBean) -> Unit,
    ) {
        var list = originList

        if (SessionManager.isLoggedIn()) {
            // Builds a new list, so originList is left unchanged. After this filter
            // findFirstUnpaidIndex can never match, so the pay-type lookups decide the index.
            list = ArrayList(list.filter { !PayManager.isAutoRenewProduct(it) })
        }

        selectedPosition = findPreferredIndex(list)

        setList(list)

        // findPreferredIndex returns 0 even when the list is empty, so this check skips onSelected
        // in that case.
        if (selectedPosition in 0 until data.size) {
            onSelected(data[selectedPosition])
        }
    }
}
