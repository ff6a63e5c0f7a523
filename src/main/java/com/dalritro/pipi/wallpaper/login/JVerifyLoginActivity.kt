/*
 * Opens a login screen from whichever activity is on top, passing a boolean and a scene code as
 * extras, and reacts to the view model's login outcome. initView reads the extras back and
 * observes loginState, and initData copies fromVip into privacyAgreed before starting login, so it
 * depends on initView having run first. Each emitted state finishes the activity, then may open
 * the VIP page or notify BellNotifier.
 */
package com.dalritro.pipi.wallpaper.login

import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityJverifyLoginBinding
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import unnamed.AppManager
import unnamed.BellNotifier
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

class JVerifyLoginActivity : BaseVBActivity<ActivityJverifyLoginBinding, JVerifyLoginVM>() {

    companion object {
        private val EXTRA_FLAG = StringDecoder.decode("")
        private val EXTRA_SCENE = StringDecoder.decode("")

        /**
         * Does nothing when there is no top activity.
         */
        fun start(fromVip: Boolean = false, fromScene: VipActivityManage.FromScene = VipActivityManage.FromScene.Common) {
            AppManager.getTopActivity()?.let {
                val intent = Intent(it, JVerifyLoginActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), fromVip)
                intent.putExtra(StringDecoder.decode(""), fromScene.value)
                it.startActivity(intent)
            }
        }

        /**
         * An extension on the activity so the companion can read the private fromVip and
         * fromScene; finish() runs first, and the activity is still used as the context for
         * launching the VIP page.
         */
        private fun JVerifyLoginActivity.handleLoginResult(state: Int?) {
            finish()
            when(state) {
                LoginVMAbstract.STATE_SUCCESS -> {
                    if (fromVip){
                        if (SessionManager.isTokenAble) {
                            // For example, with scene HomeBell and needShowVip false, no VIP page
                            // opens; any other scene always opens it.
                            if (VipActivityManage.needShowVip(SessionManager.getPhoneNumber()) || fromScene != VipActivityManage.FromScene.HomeBell) {
                                VipActivityManage.launchVipPage(this, null, false, fromScene)
                            }
                        }
                    }
                }

                LoginVMAbstract.STATE_FAILED, LoginVMAbstract.STATE_CANCEL -> {
                    BellNotifier.onLoginAbort(fromVip, fromScene)
                }

                LoginVMAbstract.STATE_IDLE -> {
                    if (fromVip && fromScene != VipActivityManage.FromScene.HomeBell) {
                        // Reopens the VIP page without a scene, so the default scene applies.
                        VipActivityManage.launchVipPage(this, null, true)
                    }
                }
            }
        }
    }

    private var fromVip = false

    private var fromScene = VipActivityManage.FromScene.Common


    override fun onResume() {
        super.onResume()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            "",
            StringDecoder.decode("")
        ))
    }

    override fun initData() {
        super.initData()
        viewModel.privacyAgreed = fromVip
        viewModel.startLogin()
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent?.let { intent ->
            fromVip = intent.getBooleanExtra(EXTRA_FLAG, false)
            val from = intent.getIntExtra(EXTRA_SCENE, VipActivityManage.FromScene.Common.value)
            // Unmatched codes leave fromScene as Common; if several values share a code, the last
            // one wins.
            VipActivityManage.FromScene.values().forEach {
                if (it.value == from) {
                    fromScene = it
                }
            }
        }
        viewModel.loginState.observe(this) {
            handleLoginResult(it)
        }
    }
}
