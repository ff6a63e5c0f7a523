/*
 * Runs a VIP purchase page shown at launch. A product picked in vipProductView goes to
 * startPurchase, with a login dialog first when login is required, and startPurchase hands a
 * configured VipPurchaseHelper to PayManager. Back presses go through clickBackHelper. A CLOSE
 * scene runs execBack, which shows the launch ad preloaded in initData and then finishes the page
 * and opens MainActivity. A successful payment runs dismissAndFinish, which waits one second and
 * then re-enters onBackPressed. The isBack and gotoMain flags keep the exit and the MainActivity
 * start to one run each.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainDialogNoOpAction
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene

import kotlinx.android.synthetic.main.activity_vip_for_launch.*

import unnamed.AccountManager
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.BackPressHelper
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.ResultCallback
import unnamed.RecyclerConfigurator
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.VipPageCallbacks
import unnamed.VipPurchaseHelper

class GrantVipForLaunchAct : BaseVipActivity(), VipPageCallbacks {

    /**
     * Set once execBack starts. After that, both onBackPressed and execBack return at once, so
     * repeated back presses while the ad or the progress dialog is up cannot start a second exit.
     */
    private var isBack = false

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_for_launch
    }

    /**
     * Decides what each back press means through handleBack. It is reset every time the user taps
     * to open VIP.
     */
    var clickBackHelper = BackPressHelper(this)

    /**
     * Gets the event helper in initData and, for auto-renew products only, the chosen product in
     * startPurchase. It is released in onDestroy.
     */
    private val aliPayHelper = AliPayHelper(this)

    override fun initOnCreate() {
        super.initOnCreate()
        vipProductView.setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun initBackListener() {
        super.initBackListener()
        imgClose.setOnClickListener {
            onBackPressed()
        }
        // The return below keeps a user who must log in from starting the purchase right away. In
        // that case the purchase starts only from the login dialog's success callback, with the
        // same product, and the dialog cannot be cancelled.
        vipProductView.setOpenVipCallback { vipProductBean ->
            clickBackHelper.reset()
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(pageName = StringDecoder.decode(""), eventKey = StringDecoder.decode(""), eventAction = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""), goodsName = vipProductBean.showGoodsName.toString(), source = helper?.fromPage ?: "", payMode = vipProductView.payType.code))
            if (AccountManager.isLoginRequired() && !SessionManager.hasLoginUser) {
                DialogBuilder.Builder(this)
                    .cancelable(false)
                    .asCustom(LoginDialog(this).withLoginSuccessCallBack { startPurchase(vipProductBean) })
                    .show()
                return@setOpenVipCallback
            }
            startPurchase(vipProductBean)
        }
    }

    override fun onBackPressed() {
        if (isBack) return
        // CLOSE leaves through the ad path and PAY_SUCCESSFUL leaves through dismissAndFinish. Any
        // other scene keeps the page open.
        clickBackHelper.handleBack(helper) { scene ->
            when (scene) {
                Detain4ClickBackScene.CLOSE -> execBack()
                Detain4ClickBackScene.PAY_SUCCESSFUL -> dismissAndFinish(0)
                else -> {}
            }
        }
    }

    private fun execBack() {
        if (isBack) return
        isBack = true
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(pageName = StringDecoder.decode(""), eventKey = StringDecoder.decode(""), eventAction = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""), source = helper?.fromPage ?: ""))
        // Finishing and opening MainActivity wait for onDone, which the ad listener calls once the
        // ad has ended or could not be shown. Calling super.onBackPressed skips this class's
        // override, so the isBack and clickBackHelper checks are not run again.
        showLaunchAd {
            try {
                super.onBackPressed()
                goMain()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        vipProductView?.release()
        aliPayHelper.release()
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""),EventTracker.buildEvent(pageName = StringDecoder.decode(""),eventKey = StringDecoder.decode(""),eventLabel = StringDecoder.decode(""),source = helper?.fromPage ?: ""))
    }

    override fun initData() {
        super.initData()
        // Uses the same tag, AD_11003, as the request in showLaunchAd.
        preloadLaunchAd()
        aliPayHelper.setEventHelper(helper)
        // After an Alipay success that the user confirms, the page leaves without the ad. The
        // gotoMain flag keeps MainActivity from being started twice.
        aliPayHelper.setAliPaySuccessfulAndClickSureCallBack {
            super.onBackPressed()
            goMain()
        }
    }

    // 预加载开屏广告
    private fun preloadLaunchAd() {
        AdLauncher.Builder(AdTag.AD_11003).build().load(this)
    }

    private fun hideLoading() {
        SessionManager.dismissProgress(this)
    }

    /**
     * 退出时兜底拉起开屏广告请求。
     */
    fun showLaunchAd(onDone: () -> Unit) {
        // The progress dialog covers the ad load. Every listener path below hides it.
        SessionManager.showProgress(StringDecoder.decode(""), view = this)
        AdLauncher.Builder(AdTag.AD_11003)
            .setAdListener(object : AdLauncherListener() {
                override fun onAdLoaded(launcher: AdLauncher) {
                    // The loaded ad is drawn into flLaunch4Ad, and its wrapper llLaunchAd is made
                    // visible before show.
                    val container = AdContainer().apply { bindTo(flLaunch4Ad) }
                    llLaunchAd?.visibility = View.VISIBLE
                    launcher.show(this@GrantVipForLaunchAct, container)
                }

                // onDone runs on close, failure, timeout and error. onAdFinished only hides the
                // progress dialog.
                override fun onAdClosed(launcher: AdLauncher) {
                    hideLoading()
                    onDone.invoke()
                }

                override fun onAdFailed(launcher: AdLauncher) {
                    hideLoading()
                    onDone.invoke()
                }

                override fun onAdTimeout(launcher: AdLauncher) {
                    hideLoading()
                    onDone.invoke()
                }

                override fun onAdFinished(launcher: AdLauncher) {
                    hideLoading()
                }

                override fun onAdError(launcher: AdLauncher) {
                    hideLoading()
                    onDone.invoke()
                }
            }).build()
            .load(this)
    }

    private fun goMain() {
        // The first call sets the flag, so MainActivity is started at most once per page.
        if (gotoMain) return
        gotoMain = true
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun startPurchase(productBean: VipProductBean) {
        val payType = findViewById<VipProductView>(R.id.vipProductView).payType
        Tag.infoTag(StringDecoder.decode("") + payType.des)
        val openVipClick = EventTracker.buildEvent(pageName = StringDecoder.decode(""), eventKey = StringDecoder.decode(""), eventAction = StringDecoder.decode(""), eventLabel = StringDecoder.decode(""), goodsName = productBean.showGoodsName.toString(), source = helper?.fromPage ?: "", payMode = payType.code)
        EventTracker.track(StringDecoder.decode(""), openVipClick)
        // Only auto-renew products are passed to aliPayHelper.
        if (PayManager.isAutoRenewProduct(productBean)) {
            aliPayHelper.setVipProduct(productBean)
        }
        val purchaseHelper = VipPurchaseHelper(this, productBean)
        // A payment success with any code leads to dismissAndFinish(0).
        purchaseHelper.intCallback = object : ResultCallback<Int, Int> {
            override fun onSuccess(t: Int) {
                dismissAndFinish(0)
            }

            override fun onFailure(e: Int) {
            }
        }
        purchaseHelper.payType = payType
        // apply sets payMode on the shared helper and then passes the same object on. When no
        // helper is set, the value is null.
        purchaseHelper.eventHelper = helper?.apply { payMode = payType }
        purchaseHelper.payHelper = aliPayHelper
        // Passes along the agreement checkbox inside the product view.
        purchaseHelper.checkBox = findViewById<VipProductView>(R.id.vipProductView).findViewById<CheckBox>(R.id.cbAgree)
        PayManager.startPay(purchaseHelper)
    }

    private var gotoMain = false

    /**
     * Clears RecyclerConfigurator and dismisses the popup held in popupRef, if it is still there.
     * It then leaves through delayBack.
     */
    override fun dismissAndFinish(code: Int) {
        RecyclerConfigurator.reset()
        val task = WallPaperModuleHelper.popupRef?.get()
        task?.dismiss()
        delayBack()
    }

    // 显示加载框，1秒后关闭并返回
    private fun delayBack() {
        SessionManager.showProgress(StringDecoder.decode(""), view = this)
        // After 1000 ms the progress dialog is hidden. onBackPressed then runs through
        // clickBackHelper just as a user back press would.
        Handler(Looper.getMainLooper()).postDelayed({
            SessionManager.dismissProgress(this)
            onBackPressed()
        }, 1000L)
    }

    /**
     * A product the user picks in the retain dialog goes straight to startPurchase. Closing the
     * dialog runs RetainDialogNoOpAction.
     */
    private fun popRetainDialog(previousProduct: VipProductBean){
        DialogBuilder.Builder(this)
            .asCustom(
                RetainVipDialog(this,
                    previousProduct, closeCallback = RetainDialogNoOpAction) { retainProduct ->
                    startPurchase(retainProduct)
                }
            )
            .show()
    }

    companion object {
        /**
         * The helper is stored on BaseVipActivity before launch, because the new instance reads it
         * as helper in initData, onStart and the tracking calls.
         */
        fun start(context: Context, helper: EventHelper) {
            BaseVipActivity.helper = helper
            context.startActivity(Intent(context, GrantVipForLaunchAct::class.java))
        }
    }
}
