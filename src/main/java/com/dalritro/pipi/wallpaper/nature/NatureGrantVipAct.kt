/*
 * Shows a VIP purchase screen where the user picks a product from a horizontal list and a pay
 * channel, then starts payment. initData registers for EventBus events, requests user info, shows
 * any cached user and builds the pay-type views. onPostCreate then fetches products, preselects
 * one through the adapter and fills the product info. The grant button checks debounce, selection,
 * network and login before startPay hands a configured VipPurchaseHelper to PayManager. Login
 * events refresh the nickname, and onDestroy undoes the EventBus registration and releases the
 * Alipay helper.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.activity_grant_vip_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountManager
import unnamed.Config
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.LoginEvent
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.UserVipState
import unnamed.VipPurchaseHelper
import unnamed.WebLauncher

class NatureGrantVipAct : BaseVipActivity() {

    /**
     * Bound to this activity and released in onDestroy; startPay stores auto-renew products on it
     * and passes it as the payment helper.
     */
    private val aliPayHelper = AliPayHelper(this)
    /**
     * Assigned in initData; showProductInfo and currentPayType read it, so they depend on initData
     * having run first.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * Shared by the list, its click handler and the grant button; its selectedPosition decides
     * which product is bought.
     */
    val adapter by lazy { NatureVipProductAdapter() }

    //vip轮播
    val vipBannerAdapter by lazy { VipBannerAdapter(this, arrayListOf()) }

    override fun getLayoutId() = com.dalritro.pipi.wallpaper.R.layout.activity_grant_vip_nature

    /**
     * The EventBus registration here is matched by the unregister in onDestroy, and a cached user
     * is shown without waiting for the info request.
     */
    override fun initData() {
        super.initData()

        //绑定广播
        EventBus.getDefault().register(this)

        //获取用户信息
        SessionManager.requestUserInfo()

        //检查缓存的用户信息
        restoreUserCache()

        //支付方式
        payTypeHelper = PayTypeViewHelper(rlPayRoot).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }

        // Gives the Alipay helper the same event helper that startPay later sets as eventHelper.
        aliPayHelper.setEventHelper(helper)
        //支付宝页面返回
        aliPayHelper.setAliPaySuccessfulAndClickSureCallBack {
            onBackPressed()
        }
    }

    /**
     * Android runs onPostCreate after onCreate, so the list adapter and payTypeHelper are set
     * before the product list is requested.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        //拉取商品列表
        PayManager.getProductList(onLoaded = {
            performProductInfo(it)
        })

    }

    /**
     * An empty list returns early, so no product is selected and the info views keep their layout
     * state; otherwise the adapter picks a product for the current pay type and reports it back.
     */
    fun performProductInfo(list: ArrayList<VipProductBean>) {
        if (list.size == 0) return
        adapter.selectProduct(list, currentPayType()) { bean ->
            showProductInfo(bean)
        }
    }

    /**
     * The extra description shows only when goodsExtDoc is non-empty (an empty string gives GONE),
     * the renew note shows only for auto-renew products, and the pay-way views are updated for the
     * product.
     */
    private fun showProductInfo(bean: VipProductBean) {
        if (!TextUtils.isEmpty(bean.goodsExtDoc)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = bean.goodsExtDoc
        } else {
            tvProductInfo.visibility = View.GONE
        }
        tvVipRenew.visibility = if (PayManager.isAutoRenewProduct(bean)) View.VISIBLE else View.GONE
        payTypeHelper.showPayWay(bean)
    }

    override fun initOnCreate() {
        super.initOnCreate()

        SessionManager.getUserInfo()?.wallpaperVipDto?.wallpaperVipList

        //加载商品
        listVip.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listVip.adapter = adapter
    }

    /**
     * 初始化点击事件
     */
    override fun initBackListener() {
        super.initBackListener()

        imgClose.setOnClickListener {
            onBackPressed()
        }

        //选择会员商品
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val vipAdapter = baseAdapter as NatureVipProductAdapter
            vipAdapter.selectedPosition = position

            vipAdapter.data.apply {
                if (position < size) {
                    showProductInfo(get(position))
                }
            }

            vipAdapter.notifyDataSetChanged()
        }

        //开通会员
        tvVipGrant.setOnClickListener {

            //防抖
            if (!DebouncingUtils.isValid(tvVipGrant, 1000)) {
                return@setOnClickListener
            }

            // A position outside the data, for example 0 with an empty list, gives null.
            val selectedProduct = if (adapter.selectedPosition < adapter.data.size) {
                adapter.data[adapter.selectedPosition]
            } else {
                null
            }

            //埋点
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), product_name = selectedProduct?.showGoodsName ?: "", execId = helper?.bean?.execId ?: "", from_page = helper?.fromPage ?: ""))

            //无可购买商品
            if (selectedProduct == null) return@setOnClickListener

            //无网时不可支付
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }

            //需要登录方可操作
            if (AccountManager.isLoginRequired() && !SessionManager.hasLoginUser) {
                DialogBuilder.Builder(this@NatureGrantVipAct)
                    .dismissOnTouchOutside(false)
                    .asCustom(LoginDialog(this@NatureGrantVipAct).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                        override fun onLoginSuccess() {
                            startPay(selectedProduct)
                        }
                    }))
                    .show()
                return@setOnClickListener
            }

            startPay(selectedProduct)
        }

        //协议
        tvVipAgreement.setOnClickListener {

            //埋点
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

            // The address is built by joining decoded pieces around the status text and the
            // suffix.
            val suffix = StringDecoder.decode("")
            val statusText = SessionManager.getStatusText()
            WebLauncher.open(this, StringDecoder.decode("") + statusText +
                    StringDecoder.decode("") + suffix + StringDecoder.decode(""))
        }

        //登录
        clUserInfo.setOnClickListener {
            // Does nothing when a user is already logged in.
            if (!SessionManager.hasLoginUser) {
                DialogBuilder.Builder(this@NatureGrantVipAct)
                    .asCustom(LoginDialog(this@NatureGrantVipAct))
                    .show()
            }
        }
    }

    /**
     * Falls back to ALI when the helper throws, for example if payTypeHelper has not been assigned
     * yet.
     */
    private fun currentPayType(): PayType {
        return try {
            payTypeHelper.selectedPayType()
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * The pay channel is read once, at the moment payment starts. On a successful purchase the
     * screen closes through dismissAndFinish(0).
     */
    private fun startPay(bean: VipProductBean) {

        //自动续费的商品
        if (PayManager.isAutoRenewProduct(bean)) {
            aliPayHelper.setVipProduct(bean)
        }

        VipPurchaseHelper(this, bean).run {
            intCallback = object : ResultCallback<Int, Int> {
                override fun onSuccess(data: Int) {
                    dismissAndFinish(0)
                }

                override fun onFailure(data: Int) {

                }
            }
            //支付渠道
            payType = currentPayType()
            // Records the chosen channel on the event helper; this is skipped when helper is null.
            helper?.payMode = payType
            eventHelper = helper
            payHelper = aliPayHelper

            PayManager.startPay(this)
        }
    }

    /**
     * Undoes the EventBus registration from initData and releases the Alipay helper created with
     * this activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        //解绑
        EventBus.getDefault().unregister(this)
        //回收支付宝
        aliPayHelper.release()
    }

    /**
     * 监听会员状态广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: UserVipState) {
        state.devicesUserInfo?.vip
    }

    /**
     * 监听登录广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: LoginEvent) {
        // Only a successful login updates the nickname.
        if (loginEvent.isSuccess()) {
            showUserNickname(loginEvent.user)
        }
    }

    /**
     * A missing or empty stored string does nothing. Otherwise the JSON is parsed into Config, set
     * as SessionManager.loginUser and its name is shown.
     */
    private fun restoreUserCache() {
        val userJson = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(userJson)) {
            val userBean = GsonUtils.fromJson<Config>(userJson, Config::class.java)
            Tag.info(StringDecoder.decode("") + userBean)
            SessionManager.loginUser = userBean

            showUserNickname(userBean)
        }
    }

    /**
     * A null user or name shows empty text, and the login prompt is hidden in every case.
     */
    private fun showUserNickname(configBeanX: Config?) {
        var showName: String? = null
        run {
            showName = configBeanX?.params?.name
        }
        tvVipNickName.text = showName ?: ""
        tvLogin.visibility = View.GONE
    }

    companion object Launcher {

        /**
         * 开通vip
         * @param context 上下文对象
         */
        fun start(context: Context) {
            // Opens this screen with an explicit intent and no extras.
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }
    }
}
