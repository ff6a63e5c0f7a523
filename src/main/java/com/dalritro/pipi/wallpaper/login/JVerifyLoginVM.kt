/*
 * Runs one-tap phone-number login through the JVerification SDK and reports each outcome as an
 * integer on the inherited loginState. startLogin checks BellNotifier, shows a loading indicator,
 * builds the auth page with buildAuthUiConfig and opens it with loginAuth. On the success code,
 * the SDK token goes to requestLoginByToken, which exchanges it with the server and passes the
 * result to loginWithToken. The custom text link and close button on the page post their own codes
 * through onOtherLoginClick and onCloseClick. The loading indicator is dismissed in
 * requestLoginByToken's finally block or when the ViewModel is cleared.
 */
package com.dalritro.pipi.wallpaper.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.scopeLife

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyLoginBtClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.exception.ResponseException
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.login.bean.LoginTokenResp

import unnamed.AgreementUrls
import unnamed.BellNotifier
import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.LoadingHelper
import unnamed.NetBody
import unnamed.StringDecoder
import unnamed.intDpToPx

/**
 * Extends LoginVMAbstract, which supplies the loginState LiveData and the loginWithToken call used
 * below.
 */
class JVerifyLoginVM : LoginVMAbstract() {
    override fun onCleared() {
        super.onCleared()
        // Dismissing here keeps the indicator from outliving the ViewModel if it is cleared while
        // the auth page or the token request is still pending.
        LoadingHelper.dismiss()
    }

    fun startLogin() {
        // 检查是否可以登录，不能则退出
        if (!BellNotifier.canLogin()) {
            // Returning before LoadingHelper.show means a refused login shows no indicator and
            // posts no state.
            return
        }
        LoadingHelper.show()
        // 授权页面配置项
        val topActivity = ActivityUtils.getTopActivity()
        // The config has to be built and registered with setCustomUIWithConfig before loginAuth,
        // because the page it styles is opened by that call.
        val uiConfig = buildAuthUiConfig()

        // 设置授权页面UI配置
        JVerificationInterface.setCustomUIWithConfig(uiConfig)
        // 创建设置对象
        val settings =
            LoginSettings().apply {
                isAutoFinish = true // 设置状态
                // 15 * 1000 gives a timeout of 15000 ms.
                timeout = 15 * 1000 // 设置超时时间，单位毫秒
                // 授权页面UI事件监听器
                authPageEventListener =
                    object : AuthPageEventListener() {
                        override fun onEvent(code: Int, msg: String?) {
                            // Only event codes 6 and 8 send a tracking event; every other code is
                            // ignored.
                            when (code) {
                                6 -> {
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.createEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        ))
                                }
                                8 -> {
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.createEvent(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )
                                }
                            }
                        }
                    }
            }
        // Here i is the result code and s is the token when i is 6000. Code 6002 posts 0, and any
        // other non-success code posts 2. Code 6000 posts nothing here, and the outcome is left to
        // requestLoginByToken.
        JVerificationInterface.loginAuth(topActivity, settings) { i, s, s1, obj ->
            when (i) {
                // 获取登录 token
                6000 -> {
                    requestLoginByToken(s)
                }
                // 用户取消登录
                6002-> {
                    loginState.postValue(0)
                }
                // 失败
                else -> {
                    loginState.postValue(2)
                }
            }
        }
    }

    private fun buildAuthUiConfig(): JVerifyUIConfig {
        val topActivity = ActivityUtils.getTopActivity()
        return JVerifyUIConfig.Builder()
            .apply {
                setStatusBarTransparent(true)
                // Sets a transparent status bar with dark mode off.
                setStatusBarDarkMode(false)
                // 授权页面图片
                setAuthBGImgPath(StringDecoder.decode(""))
                // 导航 返回按钮
                setNavHidden(true)
                // 头部 logo
                setLogoWidth(68)
                setLogoHeight(68)
                setLogoHidden(false)
                // Taken in the same unit, the vertical offsets run 176, then 316, then 360. The
                // 68-high logo ends at 244, above the number field. The 48-high button ends at
                // 408.
                setLogoOffsetY(176)
                // 隐藏 slogan
                setSloganHidden(true)
                // 号码栏设置
                setNumberColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                setNumberSize(24)
                setNumberTextBold(true)
                setNumFieldOffsetY(316)
                // 登录按钮设置
                setLogBtnImgPath(StringDecoder.decode(""))
                setLogBtnHeight(48)
                setLogBtnWidth(280)
                setLogBtnText(StringDecoder.decode(""))
                setLogBtnTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                setLogBtnOffsetY(360)
                // 登录回调
                setLoginActionListener { context, activity, list, callback ->
                    showLoginToast(context, activity, list, callback)
                }
                // 其他方式登录
                val otherViewParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // An anchor of -1 is RelativeLayout.TRUE, which enables a parent-relative rule
                // with no sibling anchor.
                otherViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                otherViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1)
                // Unlike the SDK setters above, which take raw numbers, this margin goes through
                // intDpToPx before it reaches the LayoutParams.
                otherViewParams.topMargin = 420.intDpToPx()
                val otherView = TextView(topActivity)
                otherView.setPadding(
                    24.intDpToPx(),
                    12.intDpToPx(),
                    24.intDpToPx(),
                    12.intDpToPx()
                )
                otherView.text = StringDecoder.decode("")
                otherView.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                otherView.textSize = 12f
                otherView.layoutParams = otherViewParams
                // Inside apply, this is the Builder, so the ViewModel is passed explicitly as
                // this@JVerifyLoginVM.
                addCustomView(
                    otherView,
                    true
                ) { context, view -> onOtherLoginClick(this@JVerifyLoginVM, context, view) }
                // 添加一个关闭按钮
                val closeBtnParams = RelativeLayout.LayoutParams(
                    38.intDpToPx(),
                    38.intDpToPx()
                )
                closeBtnParams.addRule(11)
                closeBtnParams.addRule(10)
                closeBtnParams.topMargin = 27.intDpToPx()
                // The 38 by 38 button has 5 of padding on each side, which leaves 28 for the
                // FIT_CENTER image. It sits 27 from the top and 14 from the right, all converted
                // with intDpToPx.
                closeBtnParams.rightMargin = 14.intDpToPx()
                val closeBtn = ImageView(topActivity).apply {
                    layoutParams = closeBtnParams
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageResource(R.mipmap.bg_ic_close)
                    val pad = 5.intDpToPx()
                    setPadding(pad, pad, pad, pad)
                }
                addCustomView(
                    closeBtn,
                    true
                ) { context, view -> onCloseClick(this@JVerifyLoginVM, context, view) }
                // 隐私条款
                setPrivacyText(StringDecoder.decode(""), "")
                setPrivacyMarginL(28)
                setPrivacyMarginR(28)
                setPrivacyWithBookTitleMark(true)
                setPrivacyTextCenterGravity(true)
                // Builds two entries, pairing the user agreement and privacy policy URLs from
                // AgreementUrls with their display names.
                setPrivacyNameAndUrlBeanList(listOf(
                    PrivacyBean(
                        StringDecoder.decode(""), AgreementUrls.userAgreementUrl(),
                        StringDecoder.decode("")
                    ),
                    PrivacyBean(
                        StringDecoder.decode(""), AgreementUrls.privacyPolicyUrl(),
                        StringDecoder.decode("")
                    )
                ))
                setAppPrivacyColor(
                    ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                    ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                )
                setPrivacyCheckboxSize(16)
                setPrivacyCheckboxMargin(0, 0, 0, 0)
                setCheckedImgPath(StringDecoder.decode(""))
                setUncheckedImgPath(StringDecoder.decode(""))
                setPrivacyCheckboxHidden(false)
                // Enables a 320 by 200 privacy-check dialog with a 220 by 46 button, along with a
                // hint toast built on the top activity.
                enablePrivacyCheckDialog(true)
                enableHintToast(true, Toast(topActivity))
                setPrivacyCheckDialogHeight(200)
                setPrivacyCheckDialogWidth(320)
                setPrivacyCheckDialogTitleTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                setPrivacyCheckDialogTitleTextSize(18)
                setPrivacyCheckDialogContentTextSize(13)
                setPrivacyCheckDialoglogBtnTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                setPrivacyCheckDialogLogBtnImgPath(StringDecoder.decode(""))
                setPrivacyCheckDialogLogBtnText(StringDecoder.decode(""))
                setPrivacyCheckDialogLogBtnWidth(220)
                setPrivacyCheckDialogLogBtnHeight(46)
            }.build()
    }

    /**
     * Shows the indicator again, since this runs from the SDK callback after startLogin has
     * already shown it.
     */
    private fun requestLoginByToken(authToken: String) {
        LoadingHelper.show()
        scopeLife {
            // Post starts the request in the lifecycle scope and returns a deferred result, which
            // await suspends on below.
            val userDeferred = Post<LoginTokenResp>(StringDecoder.decode("")){
                setBody(NetBody(
                    StringDecoder.decode("") to authToken
                ))
            }
            // If the body is null, the safe call yields a null token, and loginWithToken receives
            // that null.
            val token = userDeferred.await()?.token
            loginWithToken(token)
        }.catch{ it: Throwable ->
            if (it is ResponseException) {
                ToastUtils.showShort("${it.message}")
            }
        }.finally {
            // Runs after success or failure, so the indicator shown at the start of this method is
            // always dismissed.
            LoadingHelper.dismiss()
        }
    }

    /**
     * Registered through setLoginActionListener. It only shows a short toast and leaves the list
     * and callback untouched.
     */
    private fun showLoginToast(context: Context, activity: Activity, list: List<PrivacyBean>, callback: JVerifyLoginBtClickCallback){
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    private fun onOtherLoginClick(vm: JVerifyLoginVM, context: Context, view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
        // Posts 3, which differs from the 0 and 2 that startLogin posts. postValue lets this run
        // off the main thread.
        vm.loginState.postValue(3)
    }

    private fun onCloseClick(vm: JVerifyLoginVM, context: Context, view: View){
        // Posts the same 0 as the SDK's 6002 code, so observers handle the close button the same
        // way as a cancelled login.
        vm.loginState.postValue(0)
    }
}
