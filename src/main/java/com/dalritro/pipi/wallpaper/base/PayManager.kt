/*
 * Runs in-app purchases of VIP products: it loads product lists from a backend, routes each
 * purchase to the inner-buy service by product kind and pay type, and follows the outcome with
 * dialogs, tracking events and fire-and-forget backend reports. The singleton shares its state
 * across calls: the last signing result and in-progress flag, the cached single-pay and detain
 * products, and a countdown counter with its timer. A purchase enters through startPay, startBuy
 * or dispatchPay, and its result reaches the caller through the helper's intCallback. Failure
 * paths clear the helper's enabled flag before they retry, so a retry or detain dialog appears at
 * most once per purchase.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.widget.CheckBox
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.bean.VipRealBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AbTestManager
import unnamed.AdNetwork
import unnamed.ValueListener
import unnamed.AppManager
import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.PayTracker
import unnamed.DialogBuilder
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Every request in this object goes through post, and every dialog is non-cancelable, so each flow
 * ends only through a dialog callback.
 */
object PayManager {
    /**
     * Cleared together with lastOrderId before the support-author product list is loaded;
     * otherwise only the setter changes it.
     */
    internal var goodsGroupId = ""

    /**
     * Holds the result of the last successful signing request from dispatchPay or paySign;
     * checkOrder4Ali reads its id as the order to check.
     */
    internal var buyCallback: FunctionInnerBuy.Callback? = null

    /**
     * Set to true when a signing request succeeds; only setPayInProgress sets it back.
     */
    internal var payInProgress = false

    internal var lastOrderId = ""

    /**
     * First product of a group list, filled by getVipProduct4SinglePay only when that list is
     * non-empty.
     */
    private var singlePayProduct: VipProductBean? = null

    /**
     * Filled the same way as singlePayProduct, but from the second group request.
     */
    private var detainProduct: VipProductBean? = null

    /**
     * Replaced on each startCountdown, and the old timer is cancelled first.
     */
    private var countdownTimer: Timer? = null

    /**
     * Starts at 1800 when the countdown first starts; formatTime(1800) gives 30 minutes and 0
     * seconds.
     */
    internal var remainingSeconds = 0

    /**
     * Only the most recently registered listener is kept.
     */
    internal var payEventListener: PayEventListener? = null

    /**
     * Both payment success paths post message 4096 here with a one-second delay;
     * clearPendingCallbacks drops anything still queued.
     */
    private val postLoginHandler by lazy(PostLoginHandlerFactory)

    fun getSinglePayProduct(): VipProductBean? = singlePayProduct

    fun getRemainingSeconds(): Int = remainingSeconds

    fun setSinglePayProduct(vipProductBean: VipProductBean?) {
        singlePayProduct = vipProductBean
    }

    fun getGoodsGroupId(): String = goodsGroupId

    fun setGoodsGroupId(goodsGroupId: String) {
        this.goodsGroupId = goodsGroupId
    }

    fun getLastOrderId(): String = lastOrderId

    fun setLastOrderId(lastOrderId: String) {
        this.lastOrderId = lastOrderId
    }

    fun setDetainProduct(detainProduct: VipProductBean?) {
        this.detainProduct = detainProduct
    }

    fun getDetainProduct(): VipProductBean? = detainProduct

    fun setPayInProgress(inProgress: Boolean) {
        payInProgress = inProgress
    }

    fun isPayInProgress(): Boolean = payInProgress

    /**
     * Checks whether the package named by the decoded key is installed; startPay uses the same
     * kind of check to block ALI payments.
     */
    fun isAlipayInstalled(): Boolean = AppUtils.isAppInstalled(StringDecoder.decode(""))

    /**
     * Returns false when no activity is on top, since the API object needs a context; the app's
     * channel id is passed as the registration id.
     */
    fun isWeChatInstalled(): Boolean {
        val top = ActivityUtils.getTopActivity() ?: return false
        return WXAPIFactory.createWXAPI(top, AppManager.getChannelId(top)).isWXAppInstalled
    }

    fun setRemainingSeconds(value: Int) {
        remainingSeconds = value
    }

    /**
     * The countdown starts only on the first registration ever, because startCountdown persists a
     * flag that shouldStartCountdown reads; later registrations keep the current remainingSeconds.
     */
    fun registerPayEventListener(listener: PayEventListener) {
        payEventListener = listener
        if (shouldStartCountdown()) {
            remainingSeconds = 1800
            startCountdown()
        }
    }

    /**
     * A failing preference read yields false, which is negated to true, so the countdown is
     * treated as not yet started.
     */
    private fun shouldStartCountdown(): Boolean =
        !runCatching { SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false) }.getOrDefault(false)

    private fun markCountdownStarted() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    fun hasWeChatChannel(product: VipProductBean): Boolean =
        hasPayChannel(product, PayType.WX)

    fun hasAliChannel(product: VipProductBean): Boolean =
        hasPayChannel(product, PayType.ALI)

    /**
     * Linear scan comparing each channelCode with the pay type's code; a null or empty channel
     * list returns false.
     */
    private fun hasPayChannel(product: VipProductBean, payType: PayType): Boolean {
        val payChannel = product.payChannel
        if (payChannel != null) {
            for (channel in payChannel) {
                if (channel.channelCode == payType.code) {
                    return true
                }
            }
        }
        return false
    }

    fun isAutoRenewProduct(product: VipProductBean): Boolean =
        product.commodityProperty == StringDecoder.decode("")

    /**
     * A missing ad config falls back to 2, so this is true only when the config explicitly holds
     * 1.
     */
    fun isDefaultAliPay(): Boolean {
        val config = AdManager.getAdConfig()
        return (config?.defaultPayType ?: 2) == 1
    }

    /**
     * A/B group 0 of the agree-proxy test gets one text; every other group gets the other.
     */
    fun getSupportAgreeText(): String =
        if (AbTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) StringDecoder.decode("")
        else StringDecoder.decode("")

    /**
     * Resets both ids before the request so stale values are not used while the list loads.
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        lastOrderId = ""
        goodsGroupId = ""
        getProductList(onLoaded = InitSupportAuthorDialogButtons)
    }

    fun clearPendingCallbacks() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The two requests are independent and can finish in any order; an empty result leaves the
     * previously cached product unchanged.
     */
    fun getVipProduct4SinglePay() {
        getProductListByGroup(StringDecoder.decode(""), onLoaded = { list ->
            if (list.size > 0) setSinglePayProduct(list[0])
        })
        getProductListByGroup(StringDecoder.decode(""), onLoaded = { list ->
            if (list.size > 0) setDetainProduct(list[0])
        })
    }

    /**
     * The install flags and extra key are sent only when tokens are enabled; otherwise the body is
     * an empty JSON object.
     */
    fun getProductList(
        onError: () -> Unit = GetProductListNoOp,
        onLoaded: (ArrayList<VipProductBean>) -> Unit = GetProductListResult
    ) {
        post(JSONObject().apply {
            if (SessionManager.isTokenEnabled) {
                put(StringDecoder.decode(""), isAlipayInstalled())
                put(StringDecoder.decode(""), isWeChatInstalled())
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }, ProductListCallback(onLoaded, onError))
    }

    /**
     * A null product in a successful response is routed to onError, the same as a request failure.
     */
    fun getVipDetainProduct(
        onError: () -> Unit = GetVipDetainProductNoOp,
        onLoaded: (VipProductBean?) -> Unit = GetVipDetainProductResult
    ) {
        post(JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), isAlipayInstalled())
            put(StringDecoder.decode(""), isWeChatInstalled())
        }, SingleProductCallback({ if (it != null) onLoaded(it) else onError() }, onError))
    }

    fun getProductListByGroup(
        groupId: String,
        onError: () -> Unit = GetProductListByGroupNoOp,
        onLoaded: (ArrayList<VipProductBean>) -> Unit = GetProductListByGroupResult
    ) {
        // The group id is the only body field.
        post(JSONObject().apply {
            put(StringDecoder.decode(""), groupId)
        }, ProductListV2Callback(onLoaded, onError))
    }

    /**
     * Subscription-rule dialog; its callback decides how the payment continues.
     */
    private fun showAutoRenewProxyDialog(payArg: VipPurchaseHelper) {
        val dialog = AutoRenewalProxyDialog(payArg, SubscriptionRuleCallback(payArg))
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * A missing checkbox counts as agreement and goes straight to dispatchPay; an unchecked one
     * shows the agree dialog first.
     */
    fun checkIsAgreeProxy4Auto(payArg: VipPurchaseHelper) {
        val activity = payArg.activity
        val checkBox: CheckBox? = payArg.checkBox
        if (checkBox != null && !checkBox.isChecked) {
            DialogBuilder.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity, CheckIsAgreeProxy4AutoCallback(Ref.ObjectRef<CheckBox>().apply { element = checkBox }, payArg)))
                .show()
        } else {
            dispatchPay(payArg)
        }
    }

    fun startPay(payArg: VipPurchaseHelper) {
        payArg.activity
        val product = payArg.product
        val eventHelper = payArg.eventHelper
        // Fills a blank event name or activity type with a default, only when an event helper
        // exists.
        if (TextUtils.isEmpty(eventHelper?.eventName ?: "") && eventHelper != null) {
            eventHelper.eventName = StringDecoder.decode("")
        }
        if (TextUtils.isEmpty(eventHelper?.activityType ?: "") && eventHelper != null) {
            eventHelper.activityType = StringDecoder.decode("")
        }
        // The click is reported before any check, so an ALI payment blocked below is still
        // counted.
        reportPayClick()
        val tracker = PayTracker.DEFAULT
        tracker.record()
        Tag.infoTag(StringDecoder.decode("") + payArg.payType.des)
        // An ALI payment stops with a toast when the package is not installed; nothing is reported
        // to intCallback.
        if (payArg.payType == PayType.ALI
            && !AppUtils.isAppInstalled(StringDecoder.decode(""))
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        tracker.record()
        // Auto-renew with ALI branches on the A/B group: 0 and any unknown group show the proxy
        // dialog, 1 checks the agree checkbox, and 2 dispatches at once. Auto-renew with another
        // pay type goes to dispatchPay, and non-auto-renew products take the one-off path.
        if (isAutoRenewProduct(product)) {
            if (payArg.payType == PayType.ALI) {
                when {
                    AbTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0) -> showAutoRenewProxyDialog(payArg)
                    AbTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 1) -> checkIsAgreeProxy4Auto(payArg)
                    AbTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 2) -> dispatchPay(payArg)
                    else -> showAutoRenewProxyDialog(payArg)
                }
            } else {
                dispatchPay(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    /** Pays for [payArg]'s product at once; [onResult] hears the result code. */
    fun startBuy(payArg: VipPurchaseHelper, onResult: (Int) -> Unit) {
        // Replaces any intCallback already on payArg; failure codes from pay are 3 (no retry
        // offered) and 4 (user declined the retry).
        payArg.intCallback = object : ResultCallback<Int, Int> {
            override fun onSuccess(t: Int) = onResult(t)
            override fun onFailure(e: Int) = onResult(e)
        }
        pay(payArg)
    }

    /**
     * On backend success the detain dialog is shown; on failure the plain failed dialog is shown.
     * Both receive onResult.
     */
    fun detainUser(payArg: VipPurchaseHelper, onResult: (Int) -> Unit = PayManagerDetainUser) {
        Tag.infoTag(StringDecoder.decode(""))
        val params = JSONObject()
        params.put(StringDecoder.decode(""), true)
        post(params, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                popDetainUserDialog(payArg, onResult)
            }

            override fun onFailure(result: JSONObject?) {
                showPayFailedDialog(payArg, onResult)
            }
        })
    }

    /**
     * The dialog's choice reaches onResult through PayManagerPayFailedCallback.
     */
    private fun popDetainUserDialog(payArg: VipPurchaseHelper, onResult: (Int) -> Unit = PopDetainUserDialogListener) {
        Tag.infoTag(StringDecoder.decode(""))
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(PayFailedDetainDialog(payArg, PayManagerPayFailedCallback(payArg, onResult)))
            .show()
    }

    /**
     * Confirming starts a signing request through paySign.
     */
    internal fun showOpenAutoRenewalDialog(payArg: VipPurchaseHelper) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(OpenAutoRenewalDialog(payArg, object : PayCallback {
                override fun onConfirm() = paySign(payArg)
            }))
            .show()
    }

    /**
     * onClose runs through InvokeCallback when the dialog closes.
     */
    internal fun showPaySuccessfulDialog(payArg: VipPurchaseHelper, onClose: () -> Unit) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(
                PaySuccessfulDialog(
                    payArg.activity, InvokeCallback(onClose),
                    payArg.product, payArg.eventHelper
                )
            )
            .show()
    }

    internal fun showPaySuccessful4AutoRenewalDialog(payArg: VipPurchaseHelper, onClose: () -> Unit) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(PaySuccessful4AutoRenewalDialog(payArg, PaySuccessCloseCallback(onClose)))
            .show()
    }

    /**
     * onResult receives the dialog's choice; callers treat 0 as giving up and 1 as retrying.
     */
    private fun showPayFailedDialog(payArg: VipPurchaseHelper, onResult: (Int) -> Unit) {
        DialogBuilder.Builder(payArg.activity)
            .setCancelable(false)
            .asCustom(
                PayFailedDialog(
                    payArg.activity, DispatchResultCallback(onResult),
                    payArg.product, payArg.eventHelper
                )
            )
            .show()
    }

    private fun payDirectly(payArg: VipPurchaseHelper) {
        pay(payArg)
    }

    private fun pay(payArg: VipPurchaseHelper) {
        val activity = payArg.activity
        val payType = payArg.payType
        val product = payArg.product
        val eventHelper = payArg.eventHelper
        val commonCallBack = payArg.intCallback
        // The callback is captured in a Ref now and handed to the success wrapper used by both
        // success branches.
        val paySuccess = PayManagerPaySuccess(Ref.ObjectRef<ResultCallback<Int, Int>?>().apply { element = commonCallBack })
        // True while a detain or retry dialog may still be offered; each failure branch clears it
        // before that dialog.
        val needDetain = payArg.enabled
        val identifier = SessionManager.loginUser?.code
        // The session id is set only for a non-blank login code.
        if (!identifier.isNullOrBlank()) {
            AppManager.getInnerBuyService()?.setSessionId(identifier)
        }
        AppManager.getInnerBuyService()?.payGoods(
            activity,
            payType.code,
            buildSignCallback(payArg),
            { result ->
                Tag.infoTag(StringDecoder.decode("") + result.getId())
                EventTracker.track(
                    eventHelper?.eventName ?: "",
                    EventTracker.buildParams(
                        eventHelper?.activityType ?: "",
                        StringDecoder.decode(""),
                        actionType = StringDecoder.decode(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = eventHelper?.bean?.execId ?: "",
                        payType = payType.code,
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportPayProduct(product)
                // Queues message 4096 after one second; clearPendingCallbacks can cancel it.
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // For auto-renew products with detain still allowed outside IAA mode, the sign
                // status is checked. A signed order shows the success dialog, and an unsigned one
                // queries the auto-renewal state instead.
                if (isAutoRenewProduct(product) && needDetain && !SessionManager.isIaaMode()) {
                    payArg.enabled = false
                    checkSignStatus(product, {
                        Tag.infoTag(StringDecoder.decode(""))
                        showPaySuccessfulDialog(payArg, paySuccess)
                    }, {
                        Tag.infoTag(StringDecoder.decode(""))
                        queryAutoRenewalState(payArg)
                    })
                } else {
                    showPaySuccessfulDialog(payArg, paySuccess)
                }
            },
            { error ->
                Tag.infoTag(StringDecoder.decode(""))
                // With detain allowed, Alipay installed and not in IAA mode, the detain flow runs;
                // otherwise the failed dialog offers a retry. Because enabled is now false, a
                // second failure only toasts and reports 3.
                if (needDetain) {
                    payArg.enabled = false
                    if (isAlipayInstalled() && !SessionManager.isIaaMode()) {
                        payArg.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(payArg)
                    } else {
                        showPayFailedDialog(payArg) { choice ->
                            when (choice) {
                                // Choices other than 0 and 1 report nothing.
                                0 -> commonCallBack?.onFailure(4)
                                1 -> pay(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode("") + error.getMsg())
                    commonCallBack?.onFailure(3)
                }
            }
        )
    }

    private fun payNoAutoRenewal(payArg: VipPurchaseHelper) {
        val product = payArg.product
        val activity = payArg.activity
        val payType = payArg.payType
        val eventHelper = payArg.eventHelper
        val needDetain = payArg.enabled
        val commonCallBack = payArg.intCallback
        // Computed before the request so the success report can send it.
        val goodsId = getPayGoodsId(product)
        val identifier = SessionManager.loginUser?.code
        if (!identifier.isNullOrBlank()) {
            AppManager.getInnerBuyService()?.setSessionId(identifier)
        }
        AppManager.getInnerBuyService()?.payGoods(
            activity,
            payType.code,
            buildSignCallback(payArg),
            { result ->
                Tag.infoTag(StringDecoder.decode("") + result.getId())
                EventTracker.track(
                    eventHelper?.eventName ?: "",
                    EventTracker.buildParams(
                        eventHelper?.activityType ?: "",
                        StringDecoder.decode(""),
                        actionType = StringDecoder.decode(""),
                        goodsName = product.showGoodsName ?: "",
                        execId = eventHelper?.bean?.execId ?: "",
                        payScene = eventHelper?.payScene?.info ?: "",
                        fromPage = eventHelper?.fromPage ?: ""
                    )
                )
                reportPayProduct(product)
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                // Success is reported only after the dialog closes: the order is sent to the
                // backend, then intCallback receives 0.
                showPaySuccessfulDialog(payArg) {
                    val orderId: String = result.getId()
                    reportPaySuccess(orderId, goodsId, eventHelper?.fromPage)
                    commonCallBack?.onSuccess(0)
                }
            },
            { error ->
                if (needDetain) {
                    // A retry clears enabled first, so a second failure toasts and reports 3
                    // instead of showing this dialog again.
                    showPayFailedDialog(payArg) { choice ->
                        when (choice) {
                            0 -> commonCallBack?.onFailure(4)
                            1 -> {
                                payArg.enabled = false
                                payNoAutoRenewal(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode("") + error.getMsg())
                    commonCallBack?.onFailure(3)
                }
            }
        )
    }

    /**
     * Shared by all three payment entries: the product id comes from getPayGoodsId, the pay type
     * is fixed at 1, and payTag goes in as extra.
     */
    private fun buildSignCallback(payArg: VipPurchaseHelper): FunctionInnerBuy.Builder {
        val builder = FunctionInnerBuy.Builder()
        builder.setProductId(getPayGoodsId(payArg.product))
        builder.setPayType(1)
        builder.setExtra(payArg.payTag)
        return builder
    }

    /**
     * The first discount's actualGoodsId wins over showGoodsId; for discountList [actualGoodsId
     * "g2"] and showGoodsId "g1" the result is "g2".
     */
    private fun getPayGoodsId(product: VipProductBean): String? {
        val discountList = product.discountList
        return if (discountList != null && discountList.isNotEmpty()) {
            val realBean: VipRealBean = discountList[0]
            realBean.actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    /**
     * Builds a fresh helper marked as an ALI payment and posts the last signing result's id. With
     * no signing result or an empty id, it returns without a request and without calling callback.
     */
    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        callback: ResultCallback<Int, Int>?
    ) {
        val payArg = VipPurchaseHelper(activity, product)
        eventHelper?.payMode = PayType.ALI
        payArg.eventHelper = eventHelper
        val orderId = buyCallback?.getId()
        if (TextUtils.isEmpty(orderId)) return
        val params = JSONObject()
        params.put(StringDecoder.decode(""), orderId)
        post(params, CheckOrder4AliCallback(product, Ref.ObjectRef<VipPurchaseHelper>().apply { element = payArg }, callback))
    }

    /** Dispatches a payment by the product's sign type. */
    fun dispatchPay(payArg: VipPurchaseHelper) {
        val product = payArg.product
        // signType 1 starts signing, and its success stores the result and progress flag that
        // checkOrder4Ali relies on; signType 2 pays once, but only with ALI; any other case shows
        // a toast. A signing failure is only logged.
        if (product.signType == 1) {
            val identifier = SessionManager.loginUser?.code
            if (!identifier.isNullOrBlank()) {
                AppManager.getInnerBuyService()?.setSessionId(identifier)
            }
            AppManager.getInnerBuyService()?.payWithSign(
                buildSignCallback(payArg),
                { result ->
                    Tag.infoTag(StringDecoder.decode("") + result.getId())
                    buyCallback = result
                    payInProgress = true
                },
                { Tag.infoTag(StringDecoder.decode("")) }
            )
        } else if (product.signType == 2 && payArg.payType == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * Same signing request as the signType 1 branch of dispatchPay, without checking the sign
     * type.
     */
    internal fun paySign(payArg: VipPurchaseHelper) {
        val identifier = SessionManager.loginUser?.code
        if (!identifier.isNullOrBlank()) {
            AppManager.getInnerBuyService()?.setSessionId(identifier)
        }
        AppManager.getInnerBuyService()?.payWithSign(
            buildSignCallback(payArg),
            { result ->
                Tag.infoTag(StringDecoder.decode("") + result.getId())
                buyCallback = result
                payInProgress = true
            },
            { Tag.infoTag(StringDecoder.decode("")) }
        )
    }

    /**
     * OrderSignCallback chooses between onSigned and onUnsigned from the backend's answer for this
     * goods id.
     */
    private fun checkSignStatus(product: VipProductBean, onSigned: () -> Unit, onUnsigned: () -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), getPayGoodsId(product))
        post(params, OrderSignCallback(onSigned, onUnsigned))
    }

    /**
     * AliPayRenewCallback handles the reply with payArg.
     */
    private fun queryAutoRenewalState(payArg: VipPurchaseHelper) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), true)
        post(params, AliPayRenewCallback(payArg))
    }

    /**
     * Fire-and-forget: both callbacks ignore the result.
     */
    private fun reportPayClick() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 1)
        post(params, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {}

            override fun onFailure(result: JSONObject?) {}
        })
    }

    /**
     * Without discounts, goodsId and discountId are sent empty, unlike getPayGoodsId, which falls
     * back to showGoodsId; showAmount is always sent.
     */
    private fun reportPayProduct(product: VipProductBean) {
        val showAmount = product.showAmount
        val discountList = product.discountList
        var goodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val realBean: VipRealBean = discountList[0]
            goodsId = realBean.actualGoodsId
            discountId = realBean.discountId.toString()
        } else {
            discountId = ""
        }
        val params = JSONObject()
        params.put(StringDecoder.decode(""), showAmount)
        params.put(StringDecoder.decode(""), goodsId)
        params.put(StringDecoder.decode(""), discountId)
        post(params, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {}

            override fun onFailure(result: JSONObject?) {}
        })
    }

    private fun reportPaySuccess(orderId: String, goodsId: String?, fromPage: String?) {
        // The source value depends only on whether fromPage equals the LAUNCH tag; a null fromPage
        // takes the other branch.
        val source = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val params = JSONObject()
        params.put(StringDecoder.decode(""), orderId)
        params.put(StringDecoder.decode(""), goodsId)
        params.put(StringDecoder.decode(""), source)
        post(params, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {}

            override fun onFailure(result: JSONObject?) {}
        })
    }

    /**
     * Both outcomes pass code 0, so only the callback method used tells success from failure.
     */
    private fun notifyPayResult(payArg: VipPurchaseHelper, success: Boolean) {
        val callback = payArg.intCallback
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onFailure(code)
        }
    }

    private fun startCountdown() {
        // The flag is persisted before the timer starts, so later registrations skip the reset to
        // 1800.
        markCountdownStarted()
        // Cancels any earlier timer so only one task ticks.
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Ticks once per second and reports the remaining time as minutes and seconds.
        countdownTimer?.schedule(CountdownTask(), 0L, 1000L)
    }

    /**
     * Whole minutes, prefixed below 10: 545 seconds gives 9, which gets the prefix; 1800 gives 30
     * unprefixed.
     */
    internal fun formatMinutes(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        return if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
    }

    /**
     * Seconds left within the minute, prefixed below 10: 545 gives 5 with the prefix, and 1800
     * gives 0 with the prefix.
     */
    internal fun formatSeconds(totalSeconds: Int): String {
        val seconds = totalSeconds % 60
        return if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString()
    }

    /**
     * Joins the same minute and second texts with a colon; 1800 gives "30", the colon, then the
     * prefixed 0.
     */
    private fun formatTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val minuteText = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        val seconds = totalSeconds % 60
        return minuteText + ":" + (if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString())
    }

    /**
     * Every request goes to the same decoded URL; only the JSON body and callback differ between
     * calls.
     */
    private fun post(params: JSONObject, callback: AdNetwork.JsonCallback) {
        AdNetwork.RequestBuilder().setUrl(StringDecoder.decode("")).setBody(params).setCallback(callback).execute()
    }

    /**
     * Single-method listener stored in payEventListener by registerPayEventListener.
     */
    interface PayEventListener {
        fun onEvent(eventName: String, data: String)
    }
}
