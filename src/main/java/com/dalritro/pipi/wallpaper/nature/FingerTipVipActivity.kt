/*
 * Shows a VIP purchase screen with a horizontal product list, a pay-type selector, the signed-in
 * user's avatar and name, and a buy button. initData registers for EventBus login events, asks
 * SessionManager to refresh the user, and loads products from PayManager, dropping auto-renew ones
 * before they reach the list. The tapped card's position, kept in selectedIndex, decides both
 * which card is highlighted and which product the buy button pays for. A purchase passes a
 * debounce, a tracking event, a connectivity check and an optional login dialog before startPay
 * hands a VipPurchaseHelper to PayManager; on success finishPayment closes the screen.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityVipNatureBinding
import com.dalritro.pipi.wallpaper.databinding.FingertipItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ColorParser
import unnamed.AccountManager
import unnamed.HostAppConfig
import unnamed.Config
import unnamed.EventTracker
import unnamed.LoginEvent
import unnamed.WebLauncher as PageRouter
import unnamed.ResultCallback
import unnamed.RecyclerConfigurator
import unnamed.FinishEvent as PaySuccessEvent
import unnamed.VipPurchaseHelper
import unnamed.DialogBuilder as PopupFactory
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.intDpToPx
import unnamed.intDpToPxFloat
import unnamed.loadImage

class FingerTipVipActivity : AppCompatActivity() {
    /**
     * Starts at 0, so the first card is highlighted and is the one bought until the user taps
     * another.
     */
    private var selectedIndex = 0
    lateinit var binding: ActivityVipNatureBinding
    lateinit var payTypeHelper: PayTypeViewHelper
    /**
     * Built with this activity at construction time; its listener and event helper are attached
     * later in initView.
     */
    private val aliPayHelper = AliPayHelper(this)

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, FingerTipVipActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Portrait is requested on every API level except 26, and any exception from setting
            // it is swallowed so creation still continues.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (_: Exception) {
        }
        binding = ActivityVipNatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView must run before initData, because the product callback started in initData
        // calls the lateinit payTypeHelper that initView assigns.
        initView(savedInstanceState)
        setStatusBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData so the destroyed activity stops receiving login
        // events.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On success the user is shown and stored as JSON in SPUtils. On failure the session user
        // and stored entry are cleared, the header is reset and a toast is shown.
        if (event.isSuccess) {
            showUser(event.user?.params)
            val userSp = GsonUtils.toJson(event.user)
            Tag.info(StringDecoder.decode("") + userSp)
            SPUtils.getInstance().put(StringDecoder.decode(""), userSp)
        } else {
            SessionManager.loginUser = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            resetUserInfo()
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        binding.avatarView.setOnClickListener {
            // Both header views only open a login dialog; requireLogin does nothing once a user is
            // signed in.
            requireLogin()
        }
        binding.userNameView.setOnClickListener {
            requireLogin()
        }
        val user = SessionManager.loginUser
        if (user != null) {
            showUser(user.params)
        }
        binding.closeButton.setOnClickListener {
            finish()
        }
        payTypeHelper = PayTypeViewHelper(binding.payTypeLayout.root).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.apply {
            setEventHelper(BaseVipActivity.helper)
            setAliPaySuccessfulAndClickSureCallBack {
                // Runs once an Alipay payment succeeds and the user confirms, leaving this screen.
                onBackPressed()
            }
        }
        binding.inviteButton.setOnClickListener {
            val suffix = StringDecoder.decode("")
            val userId = HostAppConfig.getUserId()
            PageRouter.open(
                this,
                StringDecoder.decode("") + userId
                        + StringDecoder.decode("") + suffix
                        + StringDecoder.decode("")
            )
        }
        binding.buyButton.setOnClickListener {
            // A second tap within 1000 ms of an accepted one is ignored.
            if (!DebouncingUtils.isValid(binding.buyButton, 1000)) {
                return@setOnClickListener
            }
            var selectedProduct: VipProductBean? = null
            val data = binding.productList.models
            // The bounds check keeps the product null when the list has not loaded yet; for
            // example, with size 0 and index 0 the lookup is skipped.
            if (data != null && selectedIndex < data.size) {
                selectedProduct = data[selectedIndex] as VipProductBean?
            }
            // Tracking runs before the null check, so a tap with no product is still logged, with
            // an empty goods name.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    selectedProduct?.showGoodsName ?: "",
                    BaseVipActivity.helper?.bean?.execId ?: "",
                    fromPage = BaseVipActivity.helper?.fromPage ?: "",
                )
            )

            if (selectedProduct == null) {
                return@setOnClickListener
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // When login is required and nobody is signed in, a non-cancelable login dialog is
            // shown, and payment for the same product starts only from its success callback.
            if (AccountManager.isLoginRequired() && !SessionManager.hasLoginUser) {
                PopupFactory.Builder(this)
                    .setCancelable(false)
                    .setView(LoginDialog(this).withLoginSuccessCallBack(object : LoginDialog.LoginSuccessCallBack {
                        override fun onLoginSuccess() {
                            startPay(selectedProduct!!)
                        }
                    }))
                    .show()
            } else {
                startPay(selectedProduct!!)
            }
        }
        setupList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {
        // Cards sit in a horizontal row with an 8 dp gap between them.
        binding.productList.linear(RecyclerView.HORIZONTAL).divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(8.intDpToPx(this@FingerTipVipActivity))
        }.setup {
            addType<VipProductBean>(R.layout.fingertip_item_vip_commodity)
            onClick(R.id.csl_root) {
                // Records the tapped position, shows that product's extra text, passes the product
                // to the pay-type helper, and then rebinds every card so the old highlight is
                // cleared.
                selectedIndex = layoutPosition
                bindGoodsExtDoc(getModel<VipProductBean>())
                notifyDataSetChanged()
            }
            onBind {
                val model = getModel<VipProductBean>()
                val viewBinding = FingertipItemVipCommodityBinding.bind(itemView)
                // Three cards fit across the screen after 48 dp of margins. For example, at 1080
                // px width and density 3, (1080 - 96 - 48) / 3 = 312 px per card.
                val itemWidth = (ScreenUtils.getScreenWidth()
                        - 32.intDpToPx(context)
                        - 16.intDpToPx(context)) / 3
                viewBinding.cardView.updateLayoutParams<RecyclerView.LayoutParams> {
                    this.width = itemWidth
                }
                viewBinding.amountView.text = model.showAmount
                viewBinding.nameView.text = model.showGoodsName

                // Selection picks the stroke colour, a stroke width of 2 dp rather than 1 dp, and
                // all three text colours, so each card must be rebound when selectedIndex changes.
                val isSelected = selectedIndex == layoutPosition
                //状态（未选中，选中）
                val drawable = DrawableCreator.Builder()
                    .setStrokeColor(ColorParser.parseColorOrDefault(StringDecoder.decode(if (isSelected) "" else "")))
                    .setCornersRadius(10.intDpToPxFloat(context))
                    .setStrokeWidth((if (isSelected) 2 else 1).intDpToPxFloat(context))
                    .build()
                viewBinding.root.background = drawable
                viewBinding.nameView.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode(if (isSelected) "" else "")))
                viewBinding.amountView.setTextColor(
                    ColorParser.parseColorOrDefault(if (isSelected) StringDecoder.decode("") else StringDecoder.decode(""))
                )
                viewBinding.priceView.setTextColor(
                    ColorParser.parseColorOrDefault(if (isSelected) StringDecoder.decode("") else StringDecoder.decode(""))
                )
            }
        }
    }

    private fun showUser(user: Config.Options?) {
        // With a null user the header keeps whatever it currently shows.
        if (user == null) {
            return
        }
        binding.avatarView.loadImage(
            user.description,
            100.intDpToPx(this)
        )
        binding.userNameView.text = user.name
    }

    private fun resetUserInfo() {
        binding.userNameView.text = StringDecoder.decode("")
        binding.avatarView.setImageResource(R.mipmap.fingertip_img_default_avatar)
    }

    private fun initData() {
        EventBus.getDefault().register(this)
        SessionManager.requestUserInfo()
        PayManager.getProductList(
            onLoaded = object : Function1<ArrayList<VipProductBean>, Unit> {
                override fun invoke(arrayList: ArrayList<VipProductBean>) {
                    // An empty result returns early, leaving the list and pay-type helper as they
                    // were.
                    if (arrayList.size == 0) {
                        return
                    }
                    val filterList = ArrayList<VipProductBean>().apply {
                        arrayList.forEach {
                            // Auto-renew products are skipped, so only the other products can be
                            // listed and selected here.
                            if (PayManager.isAutoRenewProduct(it)) return@forEach
                            add(it)
                        }
                    }
                    binding.productList.models = filterList
                    //填充充点击第一个条目
                    if (filterList.isNotEmpty()) {
                        // Matches the default selectedIndex of 0, so the pay-type helper starts
                        // with the same product the first card highlights.
                        payTypeHelper.setProduct(filterList.first())
                    }
                }
            },
        )
    }

    private fun requireLogin() {
        // When a user is already signed in, no dialog is shown. Otherwise this dialog can be
        // dismissed and has no follow-up action attached.
        if (SessionManager.hasLoginUser) {
            return
        }
        PopupFactory
            .Builder(this)
            .setView(
                LoginDialog(this)
            )
            .show()
    }

    private fun bindGoodsExtDoc(model: VipProductBean) {
        // Hides the text for both null and empty values, so a blank description takes no space.
        if (model.goodsExtDoc.isNullOrEmpty()) {
            binding.goodsExtDocText.isVisible = false
        } else {
            binding.goodsExtDocText.isVisible = true
            binding.goodsExtDocText.text = model.goodsExtDoc
        }
        payTypeHelper.setProduct(model)
    }

    private fun setStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    private fun getPayType(): PayType {
        var payType: PayType
        try {
            // Falls back to ALI if the helper throws, for instance when it is not yet initialized.
            payType = payTypeHelper.getPayType()
        } catch (e: Exception) {
            payType = PayType.ALI
        }
        return payType
    }

    private fun startPay(product: VipProductBean) {
        // Only auto-renew products are handed to aliPayHelper before the purchase starts.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.setVipProduct(product)
        }
        val pay = VipPurchaseHelper(this, product)
        pay.intCallback = object : ResultCallback<Int, Int> {
            override fun onSuccess(result: Int) {
                // A successful result always closes the page through finishPayment; a failure
                // leaves the screen open for another attempt.
                finishPayment(0)
            }

            override fun onFailure(msg: Int) {
            }
        }
        pay.payType = getPayType()
        val helper = BaseVipActivity.helper
        // The chosen pay type is also copied onto the shared BaseVipActivity helper, which serves
        // as the purchase's event helper.
        helper?.payMode = pay.payType
        pay.eventHelper = helper
        pay.payHelper = aliPayHelper
        PayManager.startPay(pay)
    }

    private fun finishPayment(orderId: Int) {
        // Notifies RecyclerConfigurator and dismisses any popup still held by
        // WallPaperModuleHelper's reference before the page closes.
        RecyclerConfigurator.onVipPageClosed()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()

        // PaySuccessEvent is posted only when the helper's fromPage equals one specific decoded
        // value; finish runs in every case.
        if (BaseVipActivity.helper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(PaySuccessEvent())
        }
        finish()
    }
}
