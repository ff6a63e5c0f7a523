/*
 * Login popup shown centered on screen. onCreate wires the agreement row, login button, close icon
 * and two policy links to companion handlers, each receiving the dialog itself. Login goes ahead
 * directly when the agreement checkbox is ticked; otherwise a ConfirmAgreementDialog is shown and
 * its confirm action starts login. startWechatLogin passes a LoginInfo listener to
 * AppManager.requestLogin: a result with level 0 is stored in SessionManager.loginUser, posted on
 * EventBus and reported to both optional callbacks, while any other level shows a toast and calls
 * onFailed.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityLifecycleTracker
import unnamed.AppManager
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.LoginCallback
import unnamed.LoginEvent
import unnamed.LoginInfo
import unnamed.Config
import unnamed.PrivacyPageOpener
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * commonCallBack is optional and may also be replaced after construction; it is read only when a
 * login result arrives.
 */
class LoginDialog(context: Context, commonCallBack: LoginCallback? = null) : BaseCenterPopupView(context) {
    var mContext: Context = context
    var commonCallBack: LoginCallback? = commonCallBack

    companion object {
        private fun openPrivacyPolicy(dialog: LoginDialog, view: View) {
            PrivacyPageOpener.openPrivacyPolicy(dialog.mContext)
        }

        /**
         * A tracking event is sent on every click, whether or not the agreement is ticked.
         */
        private fun onLoginClick(dialog: LoginDialog, view: View) {
            val tracker = EventTracker
            tracker.track(StringDecoder.decode(""), tracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            if (dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                // The dialog is dismissed right after the request is made, so the result arrives
                // after it has closed; the listener still reaches this instance's callbacks.
                dialog.startWechatLogin()
                dialog.dismiss()
            } else {
                tracker.track(StringDecoder.decode(""), tracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
                // the agreement has to be accepted before logging in
                DialogBuilder.Builder(dialog.mContext)
                        .asCustom(ConfirmAgreementDialog(dialog.mContext) {
                            // The checkbox is not ticked here; confirming in the second dialog is
                            // enough to start login.
                            triggerLogin(dialog)
                            dialog.dismiss()
                        })
                        .show()
            }
        }

        private fun onCloseClick(dialog: LoginDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * A public wrapper around the private startWechatLogin, used by the confirm callback.
         */
        fun triggerLogin(dialog: LoginDialog) {
            dialog.startWechatLogin()
        }

        private fun onAgreeToggleClick(dialog: LoginDialog, view: View) {
            val tracker = EventTracker
            tracker.track(StringDecoder.decode(""), tracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Clicking the row inverts the checkbox's current state rather than setting it, so two
            // clicks return it to where it started.
            dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = !dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked
        }

        private fun openUserAgreement(dialog: LoginDialog, view: View) {
            PrivacyPageOpener.openUserAgreement(dialog.mContext)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_login

    override fun getMaxWidth(): Int {
        // The width is the screen width minus 48dp. For example, on a 1080px screen at density 3
        // this gives 1080 - 144 = 936px. getPopupWidth returns the same value.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    var loginSuccessCallBack: LoginSuccessCallBack? = null

    /**
     * Returns this so the callback can be chained before the dialog is shown. It must be set
     * before a result arrives, or that success is not reported.
     */
    fun withLoginSuccessCallBack(cb: LoginSuccessCallBack): LoginDialog {
        loginSuccessCallBack = cb
        return this
    }

    override fun onCreate() {
        super.onCreate()
        val tracker = EventTracker
        // A tracking event is sent each time the popup is created.
        tracker.track(StringDecoder.decode(""), tracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
        findViewById<RelativeLayout>(com.dalritro.pipi.wallpaper.R.id.rlSwitch).setOnClickListener { view -> onAgreeToggleClick(this, view) }
        findViewById<View>(com.dalritro.pipi.wallpaper.R.id.vLogin).setOnClickListener { view -> onLoginClick(this, view) }
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgClose).setOnClickListener { view -> onCloseClick(this, view) }
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvAgreement).setOnClickListener { view -> openUserAgreement(this, view) }
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvAgreement2).setOnClickListener { view -> openPrivacyPolicy(this, view) }
    }

    private fun startWechatLogin() {
        // markResetPending is called before the login request is sent.
        ActivityLifecycleTracker.markResetPending()
        AppManager.requestLogin(mContext, object : LoginInfo {

            override fun onUserInfo(info: UserInfo?) {
                // User info is only logged and is not stored.
                Tag.infoTag(StringDecoder.decode("") + info?.toString())
            }

            override fun onLoginResult(result: Config?) {
                // A null result is ignored, so neither onSuccess nor onFailed is called.
                if (result != null) {
                    if (result.getLevel() == 0) {
                        Tag.infoTag(StringDecoder.decode("") + result)
                        // The user is stored before the LoginEvent is posted and before the
                        // callbacks run.
                        SessionManager.loginUser = result

                        Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                        EventBus.getDefault().post(LoginEvent(result, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        val tracker = EventTracker
                        tracker.track(StringDecoder.decode(""), tracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                        // On success, onSuccess always receives null rather than the login result.
                        commonCallBack?.onSuccess(null)
                    } else {
                        // For a nonzero level, the text returned by getOwner is shown as a short
                        // toast.
                        ToastUtils.showShort(result.getOwner())
                        commonCallBack?.onFailed()
                    }
                }
            }
        })
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to withLoginSuccessCallBack.
     */
    fun interface LoginSuccessCallBack {
        fun onLoginSuccess()
    }
}
