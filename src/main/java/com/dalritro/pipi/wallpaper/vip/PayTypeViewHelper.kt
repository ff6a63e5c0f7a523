/*
 * Drives a two-option payment picker inside a given root view and keeps one selected PayType,
 * mirrored into the views' selected state. execute finds or inflates the option views and wires
 * their clicks to select. bindProduct then hides the channels the product lacks and moves the
 * selection to the remaining channel when the current one is hidden. The product and getter
 * aliases all delegate to bindProduct or return the same field.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

//支付方式选择：微信 / 支付宝，只显示商品支持的方式
class PayTypeViewHelper(private val root: View) {

    enum class Style { DEFAULT, OPEN_VIP_DIALOG, NATURE }

    private var style = Style.DEFAULT

    /**
     * Default choice until the user taps or a product without Ali moves it to WX.
     */
    private var payType = PayType.ALI

    private var wxView: View? = null

    private var aliView: View? = null

    fun setStyle(style: Style) {
        this.style = style
        execute()
    }

    /**
     * Returns early once wxView has been found, so the views are looked up and wired only once; if
     * the WeChat option is never found, later calls try again. The closing select applies the
     * current choice to the newly found views.
     */
    fun execute() {
        if (wxView != null) return
        if (root.findViewById<View>(R.id.tvPayWx) == null && root is ViewGroup) {
            LayoutInflater.from(root.context).inflate(R.layout.layout_pay_type, root, true)
        }
        wxView = root.findViewById<View>(R.id.tvPayWx)?.apply { setOnClickListener { select(PayType.WX) } }
        aliView = root.findViewById<View>(R.id.tvPayAli)?.apply { setOnClickListener { select(PayType.ALI) } }
        select(payType)
    }

    /**
     * Sets both flags every time, so exactly one option reads as selected even when it is hidden.
     */
    private fun select(type: PayType) {
        payType = type
        wxView?.isSelected = type == PayType.WX
        aliView?.isSelected = type == PayType.ALI
    }

    /**
     * Calls execute first, so binding works even before the views were set up.
     */
    fun bindProduct(product: VipProductBean) {
        execute()
        val hasWx = PayManager.hasWeChatChannel(product)
        val hasAli = PayManager.hasAliChannel(product)
        wxView?.visibility = if (hasWx) View.VISIBLE else View.GONE
        aliView?.visibility = if (hasAli) View.VISIBLE else View.GONE
        // The selection switches only when the other channel exists. If the product offers
        // neither, the choice is kept although both options are hidden. Example: payType WX and a
        // product with only Ali, so ALI becomes selected.
        if (payType == PayType.WX && !hasWx && hasAli) select(PayType.ALI)
        if (payType == PayType.ALI && !hasAli && hasWx) select(PayType.WX)
    }

    fun setProduct(product: VipProductBean) = bindProduct(product)

    fun updateProduct(product: VipProductBean) = bindProduct(product)

    fun showPayWay(product: VipProductBean) = bindProduct(product)

    fun getPayType(): PayType = payType

    fun getSelectedPayType(): PayType = payType

    fun selectedPayType(): PayType = payType
}
