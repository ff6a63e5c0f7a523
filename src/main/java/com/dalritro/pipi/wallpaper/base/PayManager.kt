package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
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
import unnamed.ABTestManager
import unnamed.AppManager
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.PayTracker
import unnamed.PopupDialog
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper
import java.util.Timer
import java.util.TimerTask

object PayManager {
    private var goodsGroupId = ""

    private var buyCallback: FunctionInnerBuy.Callback? = null

    private var payInProgress = false

    private var lastOrderId = ""

    private var singlePayProduct: VipProductBean? = null

    private var detainProduct: VipProductBean? = null

    private var countdownTimer: Timer? = null

    private var remainingSeconds = 0

    private var payEventListener: PayEventListener? = null

    private val postLoginHandler by lazy { Handler() }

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

    fun isAlipayInstalled(): Boolean = AppUtils.isAppInstalled(StringDecoder.decode(""))

    fun isWeChatInstalled(): Boolean {
        val top = ActivityUtils.getTopActivity() ?: return false
        return WXAPIFactory.createWXAPI(top, AppManager.getChannelId()).isWXAppInstalled
    }

    fun setRemainingSeconds(value: Int) {
        remainingSeconds = value
    }

    fun registerPayEventListener(listener: PayEventListener) {
        payEventListener = listener
        if (shouldStartCountdown()) {
            remainingSeconds = 1800
            startCountdown()
        }
    }

    private fun shouldStartCountdown(): Boolean =
        !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

    private fun markCountdownStarted() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    fun hasWeChatChannel(product: VipProductBean): Boolean =
        hasPayChannel(product, PayType.WX)

    fun hasAliChannel(product: VipProductBean): Boolean =
        hasPayChannel(product, PayType.ALI)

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

    fun isDefaultAliPay(): Boolean {
        val config = AdManager.getAdConfig()
        return (config?.defaultPayType ?: 2) == 1
    }

    fun getSupportAgreeText(): String =
        if (ABTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0)) StringDecoder.decode("")
        else StringDecoder.decode("")

    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        lastOrderId = ""
        goodsGroupId = ""
        getProductList(onLoaded = { })
    }

    fun clearPendingCallbacks() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    fun getVipProduct4SinglePay() {
        getProductListByGroup(StringDecoder.decode(""), onLoaded = { list ->
            if (list.size > 0) setSinglePayProduct(list[0])
        })
        getProductListByGroup(StringDecoder.decode(""), onLoaded = { list ->
            if (list.size > 0) setDetainProduct(list[0])
        })
    }

    fun getProductList(
        onError: () -> Unit = {},
        onLoaded: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        EventReporter().reportIndex(JSONObject().apply {
            if (SessionManager.isTokenEnabled()) {
                put(StringDecoder.decode(""), isAlipayInstalled())
                put(StringDecoder.decode(""), isWeChatInstalled())
                put(StringDecoder.decode(""), StringDecoder.decode(""))
            }
        }, object : ResultCallback<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                onLoaded(result)
            }

            override fun onFail(error: String) {
                onError()
            }
        })
    }

    fun getVipDetainProduct(
        onError: () -> Unit = {},
        onLoaded: (VipProductBean) -> Unit = {}
    ) {
        EventReporter().reportIndex(JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), isAlipayInstalled())
            put(StringDecoder.decode(""), isWeChatInstalled())
        }, object : ResultCallback<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                if (result.isNotEmpty()) onLoaded(result[0]) else onError()
            }

            override fun onFail(error: String) {
                onError()
            }
        })
    }

    fun getProductListByGroup(
        groupId: String,
        onError: () -> Unit = {},
        onLoaded: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        EventReporter().reportCount(JSONObject().apply {
            put(StringDecoder.decode(""), groupId)
        }, object : ResultCallback<ArrayList<VipProductBean>, String> {
            override fun onSuccess(result: ArrayList<VipProductBean>) {
                onLoaded(result)
            }

            override fun onFail(error: String) {
                onError()
            }
        })
    }

    private fun showAutoRenewProxyDialog(payArg: VipPurchaseHelper) {
        val dialog = AutoRenewalProxyDialog(payArg) { dispatchPay(payArg) }
        PopupDialog.Builder(payArg.getActivity())
            .setCancelable(false)
            .asCustom(dialog)
            .show()
    }

    fun checkIsAgreeProxy4Auto(payArg: VipPurchaseHelper) {
        val activity = payArg.getActivity()
        val checkBox: CheckBox? = payArg.getCheckBox()
        if (checkBox != null && !checkBox.isChecked) {
            PopupDialog.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity) {
                    checkBox.isChecked = true
                    dispatchPay(payArg)
                })
                .show()
        } else {
            dispatchPay(payArg)
        }
    }

    fun startPay(payArg: VipPurchaseHelper) {
        payArg.getActivity()
        val product = payArg.getProduct()
        val eventHelper = payArg.getEventHelper()
        if (TextUtils.isEmpty(eventHelper?.eventName ?: "") && eventHelper != null) {
            eventHelper.eventName = StringDecoder.decode("")
        }
        if (TextUtils.isEmpty(eventHelper?.activityType ?: "") && eventHelper != null) {
            eventHelper.activityType = StringDecoder.decode("")
        }
        reportPayClick()
        val tracker = PayTracker.DEFAULT
        tracker.record()
        Tag.infoTag(StringDecoder.decode("") + payArg.getPayType().des)
        if (payArg.getPayType() == PayType.ALI
            && !AppUtils.isAppInstalled(StringDecoder.decode(""))
        ) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        tracker.record()
        if (isAutoRenewProduct(product)) {
            if (payArg.getPayType() == PayType.ALI) {
                when {
                    ABTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 0) -> showAutoRenewProxyDialog(payArg)
                    ABTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 1) -> checkIsAgreeProxy4Auto(payArg)
                    ABTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 2) -> dispatchPay(payArg)
                    else -> showAutoRenewProxyDialog(payArg)
                }
            } else {
                dispatchPay(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    fun detainUser(payArg: VipPurchaseHelper, onResult: (Int) -> Unit = {}) {
        Tag.infoTag(StringDecoder.decode(""))
        val params = JSONObject()
        params.put(StringDecoder.decode(""), true)
        EventReporter().getDetainConfig(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                popDetainUserDialog(payArg, onResult)
            }

            override fun onFail(error: String) {
                showPayFailedDialog(payArg, onResult)
            }
        })
    }

    private fun popDetainUserDialog(payArg: VipPurchaseHelper, onResult: (Int) -> Unit = {}) {
        Tag.infoTag(StringDecoder.decode(""))
        PopupDialog.Builder(payArg.getActivity())
            .setCancelable(false)
            .asCustom(PayFailedDetainDialog(payArg) { onResult(it) })
            .show()
    }

    private fun showOpenAutoRenewalDialog(payArg: VipPurchaseHelper) {
        PopupDialog.Builder(payArg.getActivity())
            .setCancelable(false)
            .asCustom(OpenAutoRenewalDialog(payArg) { paySign(payArg) })
            .show()
    }

    private fun showPaySuccessfulDialog(payArg: VipPurchaseHelper, onClose: () -> Unit) {
        PopupDialog.Builder(payArg.getActivity())
            .setCancelable(false)
            .asCustom(
                PaySuccessfulDialog(
                    payArg.getActivity(), { onClose() },
                    payArg.getProduct(), payArg.getEventHelper()
                )
            )
            .show()
    }

    private fun showPaySuccessful4AutoRenewalDialog(payArg: VipPurchaseHelper, onClose: () -> Unit) {
        PopupDialog.Builder(payArg.getActivity())
            .setCancelable(false)
            .asCustom(PaySuccessful4AutoRenewalDialog(payArg) { onClose() })
            .show()
    }

    private fun showPayFailedDialog(payArg: VipPurchaseHelper, onResult: (Int) -> Unit) {
        PopupDialog.Builder(payArg.getActivity())
            .setCancelable(false)
            .asCustom(
                PayFailedDialog(
                    payArg.getActivity(), { onResult(it) },
                    payArg.getProduct(), payArg.getEventHelper()
                )
            )
            .show()
    }

    private fun payDirectly(payArg: VipPurchaseHelper) {
        pay(payArg)
    }

    private fun pay(payArg: VipPurchaseHelper) {
        val activity = payArg.getActivity()
        val payType = payArg.getPayType()
        val product = payArg.getProduct()
        val eventHelper = payArg.getEventHelper()
        val commonCallBack = payArg.getIntCallback()
        val needDetain = payArg.isEnabled()
        val identifier = SessionManager.getLoginUser()?.identifier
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
                postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
                if (isAutoRenewProduct(product) && needDetain && !SessionManager.isIaaMode()) {
                    payArg.setEnabled(false)
                    checkSignStatus(product, {
                        Tag.infoTag(StringDecoder.decode(""))
                        showPaySuccessfulDialog(payArg) { commonCallBack?.onSuccess(0) }
                    }, {
                        Tag.infoTag(StringDecoder.decode(""))
                        queryAutoRenewalState(payArg)
                    })
                } else {
                    showPaySuccessfulDialog(payArg) { commonCallBack?.onSuccess(0) }
                }
            },
            { error ->
                Tag.infoTag(StringDecoder.decode(""))
                if (needDetain) {
                    payArg.setEnabled(false)
                    if (isAlipayInstalled() && !SessionManager.isIaaMode()) {
                        payArg.getEventHelper()?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                        detainUser(payArg)
                    } else {
                        showPayFailedDialog(payArg) { choice ->
                            when (choice) {
                                0 -> commonCallBack?.onFail(4)
                                1 -> pay(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode("") + error.getMsg())
                    commonCallBack?.onFail(3)
                }
            }
        )
    }

    private fun payNoAutoRenewal(payArg: VipPurchaseHelper) {
        val product = payArg.getProduct()
        val activity = payArg.getActivity()
        val payType = payArg.getPayType()
        val eventHelper = payArg.getEventHelper()
        val needDetain = payArg.isEnabled()
        val commonCallBack = payArg.getIntCallback()
        val goodsId = getPayGoodsId(product)
        val identifier = SessionManager.getLoginUser()?.identifier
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
                showPaySuccessfulDialog(payArg) {
                    val orderId: String = result.getId()
                    reportPaySuccess(orderId, goodsId, eventHelper?.fromPage)
                    commonCallBack?.onSuccess(0)
                }
            },
            { error ->
                if (needDetain) {
                    showPayFailedDialog(payArg) { choice ->
                        when (choice) {
                            0 -> commonCallBack?.onFail(4)
                            1 -> {
                                payArg.setEnabled(false)
                                payNoAutoRenewal(payArg)
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode("") + error.getMsg())
                    commonCallBack?.onFail(3)
                }
            }
        )
    }

    private fun buildSignCallback(payArg: VipPurchaseHelper): FunctionInnerBuy.Builder {
        val builder = FunctionInnerBuy.Builder()
        builder.setProductId(getPayGoodsId(payArg.getProduct()))
        builder.setPayType(1)
        return builder
    }

    private fun getPayGoodsId(product: VipProductBean): String? {
        val discountList = product.discountList
        return if (discountList != null && discountList.isNotEmpty()) {
            val realBean: VipRealBean = discountList[0]
            realBean.actualGoodsId
        } else {
            product.showGoodsId
        }
    }

    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        product: VipProductBean,
        eventHelper: EventHelper?,
        callback: ResultCallback<Int, Int>?
    ) {
        val payArg = VipPurchaseHelper(activity, product)
        eventHelper?.payMode = PayType.ALI
        payArg.setEventHelper(eventHelper)
        val orderId = buyCallback?.getId()
        if (TextUtils.isEmpty(orderId)) return
        val params = JSONObject()
        params.put(StringDecoder.decode(""), orderId)
        EventReporter().queryOrder(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                buyCallback = null
                showPaySuccessful4AutoRenewalDialog(payArg) { callback?.onSuccess(0) }
            }

            override fun onFail(error: String) {
                callback?.onFail(0)
            }
        })
    }

    /** Dispatches a payment by the product's sign type. */
    private fun dispatchPay(payArg: VipPurchaseHelper) {
        val product = payArg.getProduct()
        if (product.signType == 1) {
            val identifier = SessionManager.getLoginUser()?.identifier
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
        } else if (product.signType == 2 && payArg.getPayType() == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun paySign(payArg: VipPurchaseHelper) {
        val identifier = SessionManager.getLoginUser()?.identifier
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

    private fun checkSignStatus(product: VipProductBean, onSigned: () -> Unit, onUnsigned: () -> Unit) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), getPayGoodsId(product))
        EventReporter().querySignStatus(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                onSigned()
            }

            override fun onFail(error: String) {
                onUnsigned()
            }
        })
    }

    private fun queryAutoRenewalState(payArg: VipPurchaseHelper) {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), true)
        EventReporter().queryAutoRenewal(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {
                showOpenAutoRenewalDialog(payArg)
            }

            override fun onFail(error: String) {}
        })
    }

    private fun reportPayClick() {
        val params = JSONObject()
        params.put(StringDecoder.decode(""), StringDecoder.decode(""))
        params.put(StringDecoder.decode(""), 1)
        EventReporter().reportClick(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {}

            override fun onFail(error: String) {}
        })
    }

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
        EventReporter().reportProduct(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {}

            override fun onFail(error: String) {}
        })
    }

    private fun reportPaySuccess(orderId: String, goodsId: String?, fromPage: String?) {
        val source = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val params = JSONObject()
        params.put(StringDecoder.decode(""), orderId)
        params.put(StringDecoder.decode(""), goodsId)
        params.put(StringDecoder.decode(""), source)
        EventReporter().reportPaySuccess(params, object : ResultCallback<JSONObject, String> {
            override fun onSuccess(result: JSONObject) {}

            override fun onFail(error: String) {}
        })
    }

    private fun notifyPayResult(payArg: VipPurchaseHelper, success: Boolean) {
        val callback = payArg.getIntCallback()
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback?.onFail(code)
        }
    }

    private fun startCountdown() {
        markCountdownStarted()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Ticks once per second and reports the remaining time as minutes and seconds.
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                remainingSeconds--
                payEventListener?.onEvent(formatMinutes(remainingSeconds), formatSeconds(remainingSeconds))
                if (remainingSeconds <= 0) {
                    cancel()
                }
            }
        }, 0L, 1000L)
    }

    private fun formatMinutes(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        return if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
    }

    private fun formatSeconds(totalSeconds: Int): String {
        val seconds = totalSeconds % 60
        return if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString()
    }

    private fun formatTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val minuteText = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        val seconds = totalSeconds % 60
        return minuteText + ":" + (if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString())
    }

    interface PayEventListener {
        fun onEvent(eventName: String, data: String)
    }
}
