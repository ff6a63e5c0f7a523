/*
 * Shows a bottom popup confirming a one-off purchase for the item held in `eventHelper.bean`.
 * `initData` chooses the payment method (Alipay when installed, otherwise WeChat) and the product
 * from the bean's type, and both fields drive `refreshPayView` and `onPayClick`. Clicks on close,
 * agreement and pay each report a tracking event that carries the bean type and pay type labels.
 * Payment goes through `PayManager.startPay` with a `VipPurchaseHelper`. On success the item is
 * marked unlocked, `commonCallBack` receives 0 and the popup dismisses.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.Executable
import unnamed.EventTracker
import unnamed.ExecInfo
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper
import unnamed.WebLauncher

class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: SinglePayDialog.Scene,
    var eventHelper: EventHelper,
    var commonCallBack: ResultCallback<Int, Int>,
) : BaseBottomPopupView(mActivity), Executable {
    /**
     * Stays null for bean types other than wallpapers and themes; then tapping pay only shows a
     * toast.
     */
    private var vipProduct: VipProductBean? = null
    /**
     * Default only; `initData` always overwrites it from the Alipay install check.
     */
    private var payType = PayType.ALI


 override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

override fun onCreate() {
    super.onCreate()
    // `execute` here only calls the superclass version.
    execute()
}

override fun onDismiss() {

}

override fun initData() {
    val bean = eventHelper.bean
    val manager = PayManager
    if (manager.isAlipayInstalled()) {
        payType = PayType.ALI
    } else {
        payType = PayType.WX
    }

    // Only a BaseBean selects a product; otherwise the current one is kept
    if (bean is BaseBean) {
        // Static and dynamic wallpapers share the single-pay product, themes use the detain
        // product, and any other type leaves no product.
        vipProduct = when (bean.beanType) {
            BeanType.WALLPAPER_STATIC,
            BeanType.WALLPAPER_DYNAMIC -> manager.getSinglePayProduct()
            BeanType.THEME -> manager.getDetainProduct()
            else -> null
        }
    }

    // Inside `apply` the bean is `this`, so `getBeanTypeStr(this)` and `execId` both come from the
    // bean; nothing is reported when the bean is null.
    eventHelper.bean?.apply {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                appevent = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                beanType = getBeanTypeStr(this),
                execId = execId,
                payType = getPayTypeStr()
            )
        )
    }
}

override fun bindClickListeners() {
    findViewById<ImageView>(R.id.imgClose).setOnClickListener { v -> onCloseClick(v) }
    findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener { v -> onAgreementClick(v) }
    findViewById<LinearLayout>(R.id.llPay).setOnClickListener { v -> onPayClick(v) }
}

override fun refreshPayView() {
    if (payType == PayType.ALI) {
        findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
        findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
    } else {
        findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
        findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decode("")
    }
    // Price text is updated only when a product was chosen.
    vipProduct?.apply { findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decode("") + showAmount }
}

private fun onCloseClick(view: View) {
    eventHelper.bean?.apply {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                appevent = StringDecoder.decode(""),
                type = StringDecoder.decode(""),
                refer = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                beanType = getBeanTypeStr(this),
                execId = execId,
                payType = getPayTypeStr()
            )
        )
    }
    dismiss()
}

private fun onAgreementClick(view: View) {
    val code = StringDecoder.decode("")
    val tokenStr = SessionManager.getStatusText()
    // The session status text and the decoded code are concatenated between decoded fixed pieces
    // to form the agreement URL.
    val url = StringDecoder.decode("") + tokenStr + StringDecoder.decode("") + code + StringDecoder.decode("")
    WebLauncher.openUrl(mActivity, url)
}

private fun onPayClick(view: View) {
    // `apply` returns the product, so the `?:` toast branch runs only when `vipProduct` is null.
    vipProduct?.apply {
        eventHelper.bean?.apply {
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    appevent = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    refer = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    beanType = getBeanTypeStr(this),
                    execId = execId,
                    payType = getPayTypeStr()
                )
            )
        }


        // Here `this` is the product, since the bean's `apply` block has closed.
        PayManager.startPay(VipPurchaseHelper(mActivity, this).apply {
            intCallback = object : ResultCallback<Int, Int> {
                // Order on success: record the unlock, notify the caller with 0, then close the
                // popup. Failures are ignored, so the popup stays open.
                override fun onSuccess(data: Int) {
                    reportFreeVip()
                    commonCallBack.onSuccess(0)
                    dismiss()
                }

                override fun onFailure(data: Int) {

                }
            }
            // Inside this `apply`, bare `payType` and `eventHelper` refer to the purchase helper,
            // hence the qualified reads from the dialog.
            payType = this@SinglePayConfirmDialog.payType
            val helper = this@SinglePayConfirmDialog.eventHelper
            // This mutates the dialog's own `eventHelper`, which is then shared with the purchase
            // helper.
            helper.payMode = payType
            helper.payScene = PayScene.SINGLE_PAY
            eventHelper = helper
            payTag = this@SinglePayConfirmDialog.getExtra()
        })
    } ?: apply { ToastUtils.showShort(StringDecoder.decode("")) }

}

// Pay tag built from the current bean's type and exec id, or empty when unavailable
private fun getExtra(): String {
    // Example: a theme bean with a non-empty `execId` yields `buildPayJson(THEME, execId)`. A null
    // bean, a non-`BaseBean`, an empty `execId` or `BeanType.NONE` each yield "".
    val bean = eventHelper.bean ?: return ""
    if (bean is BaseBean) {
        val execId = bean.execId
        val beanType = bean.beanType
        if (!TextUtils.isEmpty(execId) && beanType != BeanType.NONE) {
            return VipPurchaseHelper.buildPayJson(beanType, execId)
        }
    }
    return ""
}

/**
 * Groups both wallpaper types under one label. Non-`BaseBean` input and other types give "".
 */
fun getBeanTypeStr(bean: ExecInfo): String {
    if (bean is BaseBean) {
        return when (bean.beanType) {
            BeanType.WALLPAPER_DYNAMIC,
            BeanType.WALLPAPER_STATIC -> StringDecoder.decode("")
            BeanType.THEME -> StringDecoder.decode("")
            else -> ""
        }
    } else {
        return ""
    }
}

fun getPayTypeStr(): String {
    return when (payType) {
        PayType.ALI -> StringDecoder.decode("")
        PayType.WX -> StringDecoder.decode("")
        else -> ""
    }
}

/**
 * Only a `BaseBean` can be marked unlocked; other beans are skipped silently.
 */
private fun reportFreeVip() {
    val bean = eventHelper.bean
    if (bean != null && bean is BaseBean) {
        FreeVipHelper.markUnlocked(bean.execId, bean.beanType)
    }
}
 override fun execute() {
        super.execute()
    }
}
