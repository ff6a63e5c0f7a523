/*
 * Holds the login outcome as one of four integer states in LiveData for the screen to observe.
 * Once a token arrives, it stores the session, fetches user info and posts success.
 */
package com.dalritro.pipi.wallpaper.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import unnamed.EventTracker
import unnamed.SessionHolder
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.StringTools

abstract class LoginVMAbstract: ViewModel() {
    companion object {
        const val STATE_IDLE = 0
        const val STATE_SUCCESS = 1
        const val STATE_CANCEL = 2
        const val STATE_FAILED = 3
    }

    /**
     * Set by the caller before login starts.
     */
    var privacyAgreed: Boolean = false

    /**
     * 登录结果上报
     */
    private val mLiveDataLoginState = MutableLiveData<Int>()
    /**
     * Exposes the same mutable object, so outside code can post states too.
     */
    val loginState: MutableLiveData<Int> = mLiveDataLoginState

    /**
     * 已经拿到 token， 通过接口请求用户信息
     */
    fun loginWithToken(token: String?) {
        // A missing or blank token shows a toast and posts no state, so observers get no result.
        if (token == null || StringTools.isBlank(token)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        ))
        SessionHolder.setSession(token)
        SessionManager.requestUserInfo(object : SessionManager.ResultCallback{
            override fun onResult(code: Int) {
                // Code 1 only adds a toast; success is posted for every code.
                if (code == 1) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
                loginState.postValue(STATE_SUCCESS)
            }
        })
    }
}
