/*
 * Drives phone-number login: it validates input, sends a verification-code request that starts a
 * per-second countdown, and posts a login request whose token is passed to loginWithToken. The
 * loading LiveData also acts as the privacy-consent gate. While it is not true, requestPhoneLogin
 * opens the privacy dialog instead of posting. Agreeing sets it true and calls requestPhoneLogin
 * again. Network failures show a toast only for ResponseException; other exceptions end without a
 * message.
 */
package com.dalritro.pipi.wallpaper.login

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.scopeLife
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.net.Post
import com.drake.net.exception.ResponseException
import com.dalritro.pipi.wallpaper.bean.PrivacyItemBean
import com.dalritro.pipi.wallpaper.login.bean.LoginTokenResp
import com.dalritro.pipi.wallpaper.login.elment.LoginPrivacyAgreementDialog
import java.util.Timer
import java.util.TimerTask
import unnamed.AppManager
import unnamed.DialogBuilder
import unnamed.LoadingHelper
import unnamed.NetBody
import unnamed.StringDecoder
import unnamed.StringTools

class PhoneLoginVM : LoginVMAbstract() {

    /**
     * 隐私政策列表
     */
    val privacyListLiveData: List<PrivacyItemBean> by lazy {
        // Policy comes first, then agreement; the dialog receives a mutable copy of this list.
        listOf(
            PrivacyItemBean(
                StringDecoder.decode(""),
                type = PrivacyItemBean.Type.POLICY
            ),
            PrivacyItemBean(
                StringDecoder.decode(""),
                type = PrivacyItemBean.Type.AGREEMENT
            )
        )
    }

    private fun isValidPhone(it: String): Boolean {
        return RegexUtils.isMobileSimple(it)
    }

    /**
     * 弹出隐私弹窗
     */
    private fun showPrivacyDialog(phoneNum: String, verifyCode: String) {
        // With no foreground activity the dialog is skipped and the login attempt ends silently.
        val topActivity = AppManager.getTopActivity() ?: return
        DialogBuilder.Builder(topActivity)
            .setDialog(
                LoginPrivacyAgreementDialog(topActivity, privacyListLiveData.toMutableList()) {
                    onPrivacyAgreed(phoneNum, verifyCode, it)
                }
            )
            .show()
    }

    /**
     * 隐私同意
     */
    private fun onPrivacyAgreed(phoneNum: String, verifyCode: String, it: View) {
        // Setting value synchronously lets the re-entered requestPhoneLogin see true at the
        // consent check, so it posts the request instead of reopening the dialog.
        loading.value = true
        loading.postValue(true)
        requestPhoneLogin(phoneNum, verifyCode)
    }

    /**
     * 验证码倒计时
     */
    val countdownLiveData = MutableLiveData<Int>()
    private var countdown = 60
    private var timer: Timer? = null

    /**
     * Cancelling any running timer first keeps repeated code requests from running two countdowns.
     * It posts 59 at once, then one less each second from the timer's background thread. For
     * example, observers see 56 after 3 s, and the tick after reaching 0 cancels the timer.
     */
    private fun startCountdown() {
        timer?.cancel()
        countdown = 59
        countdownLiveData.postValue(countdown)
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    if (countdown == 0) {
                        timer?.cancel()
                        return
                    }
                    countdown -= 1
                    countdownLiveData.postValue(countdown)
                }
            }, 1000, 1000)
        }
    }

    /**
     * Stops the countdown and hides the loading indicator so neither outlives the view model.
     */
    public override fun onCleared() {
        super.onCleared()
        timer?.cancel()
        LoadingHelper.dismiss()
    }

    val loading = MutableLiveData<Boolean>()

    /**
     * 手机号登录
     */
    fun requestPhoneLogin(phoneNum: String, verifyCode: String) {
        if (!isValidPhone(phoneNum)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        if (StringTools.isEmpty(verifyCode)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // Null or false means consent has not been given yet, so the dialog is shown first.
        if (loading.value != true) {
            showPrivacyDialog(phoneNum, verifyCode)
            return
        }

        scopeLife {
            LoadingHelper.show()
            try {
                val resp =
                    Post<LoginTokenResp>(StringDecoder.decode("")) {
                        body = NetBody(
                            StringDecoder.decode("") to phoneNum,
                            StringDecoder.decode("") to verifyCode
                        )
                    }.await()
                loginWithToken(resp.token)
            } catch (e: Exception) {
                if (e is ResponseException) {
                    ToastUtils.showShort(e.message.toString())
                }
            } finally {
                LoadingHelper.dismiss()
            }
        }
    }

    /**
     * 无需发请求
     * 只是选中时不需要弹出弹窗
     */
    fun setLoading(loading: Boolean) {
        // Skips redundant posts; because postValue is asynchronous, value reflects the change only
        // after the main thread applies it.
        if (this.loading.value != loading) {
            this.loading.postValue(loading)
        }
    }

    /**
     * 发送验证码
     */
    fun requestVerifyCode(phoneNum: String) {
        if (!isValidPhone(phoneNum)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Shown before the coroutine starts; the finally block hides it after both success and
        // failure.
        LoadingHelper.show()

        scopeLife {
            Post<String?>(StringDecoder.decode("")) {
                body = NetBody(StringDecoder.decode("") to phoneNum)
            }.await()
            ToastUtils.showShort(StringDecoder.decode(""))
            // The countdown starts only after the request completes without an exception.
            startCountdown()
        }.catch {
            if (it is ResponseException) {
                ToastUtils.showShort(it.message.toString())
            }
        }.finally {
            LoadingHelper.dismiss()
        }
    }
}
