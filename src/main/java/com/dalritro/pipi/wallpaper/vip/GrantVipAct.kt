/*
 * Shows VIP products in a horizontal list, lets the user pick one and a payment type, and starts
 * payment through PayManager with a VipPurchaseHelper. initData loads data asynchronously: the
 * product list fills the adapter, and a separate offer product is stored for a one-time discount
 * dialog shown on back. Selecting a product refreshes the info text, agreement checkbox, renew
 * link and pay-type view. A successful payment runs dismissAndFinish, which posts EventBus events
 * and leaves the page, one second later when the launching intent carries a launch mark. The
 * companion holds a process-wide flag with accessors.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ABType
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityGrantVipBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4DiscountDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import org.greenrobot.eventbus.EventBus
import unnamed.AccountManager
import unnamed.BackPressHelper
import unnamed.BellNotifier
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.FinishEvent
import unnamed.PageIntentFactory
import unnamed.PayExitEvent
import unnamed.RecyclerConfigurator
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.AbTestManager
import unnamed.VipPurchaseHelper
import unnamed.WebLauncher

class GrantVipAct : BaseVipActivity() {

    /**
     * Used twice: onPayClick notifies it of every pay tap, and onBackPressed lets it pick the
     * scene that decides how the page closes.
     */
    var backHandler = BackPressHelper(this)

    /**
     * Holds the shown discount dialog so a failed payment started from that dialog can dismiss it.
     */
    private var popupView: BasePopupView? = null

    val productAdapter: VipProductAdapter by lazy { VipProductAdapter() }

    /**
     * Assigned in initViews; resolvePayType guards against reading it before then.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * Limits the discount dialog to one showing per activity instance, even if the user never
     * picks an option.
     */
    private var detainShown = false

    /**
     * The discount offer product from PayManager; while null, back never opens the dialog.
     */
    private var selectedProduct: VipProductBean? = null

    val bannerAdapter: VipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }

    private lateinit var binding: ActivityGrantVipBinding

    /**
     * Both loads report through callbacks, so the list and the offer may arrive in either order,
     * or not at all.
     */
    override fun initData() {
        super.initData()
        PayManager.getProductList(onLoaded = { showProducts(it) })
        PayManager.getVipDetainProduct(onLoaded = { selectedProduct = it })
    }

    /**
     * Falls back to ALI when the helper throws, including when payTypeHelper is still
     * uninitialized, because UninitializedPropertyAccessException is an Exception.
     */
    private fun resolvePayType(): PayType {
        return try { payTypeHelper.getPayType() } catch (e: Exception) { PayType.ALI }
    }

    /**
     * After an Alipay success is confirmed, the page exits through onBackPressed, so the
     * discount-dialog check and back tracking still run.
     */
    override fun initViews() {
        super.initViews()
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot)).also { it.execute() }
        aliPayHelper.setEventHelper(BaseVipActivity.helper)
        aliPayHelper.setAliPaySuccessfulAndClickSureCallBack { onBackPressed() }
    }

    /**
     * Created with the activity and released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    /**
     * binding is lateinit, so initBackListener and onPayClick depend on this running first.
     */
    override fun initOnCreate() {
        super.initOnCreate()
        binding = ActivityGrantVipBinding.bind(findViewById(R.id.csl_root))
        binding.tvPay.setText(PayManager.getSupportAgreeText())
        findViewById<RecyclerView>(R.id.listVip).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.listVip).adapter = productAdapter
    }

    override fun initBackListener() {
        super.initBackListener()
        binding.ivBack.setOnClickListener { onBackPressed() }
        productAdapter.setOnItemClickListener { adapter, view, pos -> onProductItemClick(adapter, view, pos) }
        binding.tvPay.setOnClickListener { onPayClick(it) }
        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener { onAgreementClick(it) }
        findViewById<TextView>(R.id.tvVipRenew).setOnClickListener { onRenewClick(it) }
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { btn, checked -> onAgreeChanged(btn, checked) }
    }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip

    /**
     * An empty list is ignored and the adapter keeps its data. Otherwise the adapter picks a
     * product using the current pay type and hands it back so its details are shown.
     */
    fun showProducts(products: ArrayList<VipProductBean>) {
        if (products.size == 0) return
        productAdapter.selectProduct(products, resolvePayType()) { showProductInfo(it) }
    }

    /**
     * The link is built by concatenation, with the session status text placed between decoded
     * pieces.
     */
    private fun onRenewClick(v: View) {
        val extend = StringDecoder.decode("")
        val param = SessionManager.getStatusText()
        WebLauncher.open(this, StringDecoder.decode("") + param + StringDecoder.decode("") + extend + StringDecoder.decode(""))
    }

    /**
     * Three visibility rules follow. Info text shows only when non-empty. The agreement checkbox
     * shows only for auto-renew products in AB group 1. The renew link shows for any auto-renew
     * product.
     */
    private fun showProductInfo(vipBean: VipProductBean) {
        val info = vipBean.goodsExtDoc
        if (!TextUtils.isEmpty(info)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = info
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        if (PayManager.isAutoRenewProduct(vipBean) && AbTestManager.isGroup(ABType.CHECK_IS_AGREE_PROXY, 1)) {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.VISIBLE
        } else {
            findViewById<CheckBox>(R.id.cbAgree).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvVipRenew).visibility = if (!PayManager.isAutoRenewProduct(vipBean)) View.GONE else View.VISIBLE
        payTypeHelper.bindProduct(vipBean)
    }

    /**
     * Only reports the new state. The checkbox itself is passed to VipPurchaseHelper in startPay.
     */
    private fun onAgreeChanged(btn: CompoundButton, checked: Boolean) {
        val state = StringDecoder.decode(if (checked) "" else "")
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                state
            )
        )
    }

    private fun onAgreementClick(v: View) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val extend = StringDecoder.decode("")
        val param = SessionManager.getTitleText()
        WebLauncher.open(this, StringDecoder.decode("") + param + StringDecoder.decode("") + extend + StringDecoder.decode(""))
    }

    /**
     * The back helper is notified before the debounce check, so taps within 1000 ms still count
     * there, even though they start nothing.
     */
    private fun onPayClick(v: View) {
        backHandler.onPayClicked()
        if (!DebouncingUtils.isValid(binding.tvPay, 1000)) return
        val products = productAdapter.data
        // A selected position at or past the list size gives null. The click is still reported,
        // with an empty name, before the method returns.
        var product: VipProductBean? = if (productAdapter.selectedPosition < products.size) products[productAdapter.selectedPosition] else null
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                product?.showGoodsName ?: "",
                BaseVipActivity.helper?.bean?.execId ?: "",
                payTypeHelper.getPayType().code,
                fromPage = BaseVipActivity.helper?.fromPage ?: ""
            )
        )
        if (product == null) return
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // When login is required and the token is not enabled, the bell prompt replaces payment.
        if (AccountManager.isLoginRequired() && !SessionManager.isTokenEnabled) {
            BellNotifier.showBell(true, VipActivityManage.FromScene.Common)
            return
        }
        startPay(product)
    }

    /**
     * autoSelect is true only from the discount dialog. The pay-type view is then ignored and the
     * channel is chosen by rules. Example: default Alipay, WeChat installed and the product has a
     * WeChat channel gives WX. Failing that, an Ali channel gives ALI. Anything else gives WX.
     */
    private fun startPay(product: VipProductBean, autoSelect: Boolean = false) {
        var payType = resolvePayType()
        if (autoSelect) {
            payType = if (PayManager.isDefaultAliPay() && PayManager.isWeChatInstalled() && PayManager.hasWeChatChannel(product)) {
                PayType.WX
            } else if (PayManager.hasAliChannel(product)) {
                PayType.ALI
            } else {
                PayType.WX
            }
        }
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                product.showGoodsName ?: "",
                BaseVipActivity.helper?.bean?.execId ?: "",
                payType.code,
                fromPage = BaseVipActivity.helper?.fromPage ?: ""
            )
        )
        // Only auto-renew products are registered with the Alipay helper.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setVipProduct(product)
        }
        VipPurchaseHelper(this, product).apply {
            // Success finishes through dismissAndFinish(0). Failure closes the discount dialog
            // only for dialog-started payments, so the normal page stays as it is.
            intCallback = object : ResultCallback<Int, Int> {
                override fun onSuccess(result: Int) { dismissAndFinish(0) }
                override fun onFailure(result: Int) { if (autoSelect) popupView?.dismiss() }
            }
            this.payType = payType
            val eventHelper = BaseVipActivity.helper
            // The chosen mode is written into the shared event helper before it is handed to the
            // purchase helper, so later reports see it.
            eventHelper?.payMode = payType
            this.eventHelper = eventHelper
            checkBox = findViewById(R.id.cbAgree)
            payHelper = aliPayHelper
            PayManager.startPay(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                target = StringDecoder.decode(""),
                execId = BaseVipActivity.helper?.bean?.execId ?: "",
                fromPage = BaseVipActivity.helper?.fromPage ?: ""
            )
        )
    }

    /**
     * n is not read. FinishEvent is always posted, PayExitEvent only for one particular fromPage.
     */
    override fun dismissAndFinish(n: Int) {
        RecyclerConfigurator.reset()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()
        EventBus.getDefault().post(FinishEvent())
        val param = BaseVipActivity.helper
        if (param?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PayExitEvent())
        }
        handleExitIntent()
    }

    /**
     * Both branches call the base onBackPressed directly, skipping this class's override, so
     * neither the discount dialog nor the back tracking runs on exit. With a launch mark, a flag
     * is stored first and the exit waits 1000 ms on the main looper, then the progress view is
     * dismissed.
     */
    private fun handleExitIntent() {
        if (PageIntentFactory.hasLaunchMark(intent)) {
            SessionManager.markSpFlag(StringDecoder.decode(""), context = this)
            Handler(Looper.getMainLooper()).postDelayed({
                SessionManager.dismissProgress(this)
                super@GrantVipAct.onBackPressed()
            }, 1000)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The first back press opens the discount dialog and is consumed when an offer exists and the
     * user is not logged in. Later presses are reported and handed to backHandler. CLOSE exits,
     * PAY_SUCCESSFUL finishes as a success, and any other scene leaves the page open.
     */
    override fun onBackPressed() {
        if (!detainShown && selectedProduct != null && !SessionManager.isLoggedIn()) {
            showDetainDialog()
            detainShown = true
            return
        }
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                fromPage = BaseVipActivity.helper?.fromPage ?: ""
            )
        )
        backHandler.handle(BaseVipActivity.helper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> super.onBackPressed()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> dismissAndFinish(0)
                else -> {}
            }
        }
    }

    /**
     * Touching outside and the back key are both disabled, so the dialog closes only through its
     * callback or a failed auto payment.
     */
    private fun showDetainDialog() {
        val product = selectedProduct ?: return
        // 1: pay for the offered product right away, 2: leave the page
        val view = Detain4DiscountDialog(this, product) { which ->
            when (which) {
                // Pays with automatic channel choice rather than the pay-type view.
                1 -> startPay(selectedProduct!!, true)
                2 -> {
                    // Finishes directly, without dismissAndFinish's events, then runs the
                    // registered close callback if one exists.
                    finish()
                    VipActivityManage.getCloseCallback()?.invoke()
                }
            }
        }
        val builder = DialogBuilder.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
        popupView = builder.asCustom(view).show()
    }

    /**
     * Details are refreshed before the selection moves. notifyDataSetChanged then redraws every
     * item, so the old highlight clears too.
     */
    private fun onProductItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        showProductInfo(productAdapter.data[pos])
        productAdapter.selectedPosition = pos
        productAdapter.notifyDataSetChanged()
    }

    companion object Launcher {

        /**
         * Shared by all instances for the life of the process. This file only reads and writes it
         * through the accessors below.
         */
        private var returnedFromPay = false

        fun start(context: Context) {
            context.startActivity(Intent(context, GrantVipAct::class.java))
        }

        fun isReturnedFromPay(): Boolean = returnedFromPay

        fun setReturnedFromPay(value: Boolean) {
            returnedFromPay = value
        }
    }
}
