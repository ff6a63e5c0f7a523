/*
 * Launch screen. initData starts the progress bar animation, and initView shows the agreement
 * dialog. Only after the user accepts does startLaunchFlow run. It reports an event, increments
 * the launch count, then hands control to the presenter. A refusal leaves the screen as it is,
 * with nothing further started.
 */
package com.dalritro.pipi.wallpaper.launcher

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.AppManager
import unnamed.EventTracker
import unnamed.NavCallback
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 启动页
 */
class MyLauncherActivity : BaseOldActivity() {

    /**
     * Read from the launching intent on first use; it defaults to false when the extra is missing,
     * so back navigation works normally unless the flag was set.
     */
    private val isAirpodsBluetooth by lazy { intent.getBooleanExtra(StringDecoder.decode(""), false) }
    private val launcherPresenter by lazy { LauncherPresenter(this) }

    companion object {
        @JvmField
        val LOG_TAG = StringDecoder.decode("")
        @JvmField
        val EXTRA_TAG = StringDecoder.decode("")
    }

    override fun isImmersive(): Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_launcher

    override fun initView() {
        // 显示协议对话框
        AppManager.showAgreement(this, object : NavCallback {
            override fun onNext() {
                // 用户同意，开始启动流程
                startLaunchFlow()
            }

            override fun onStateChanged(i: Int) {
                // 用户拒绝，不做处理
            }
        })
    }

    override fun initData() {
        super.initData()
        val progress = findViewById<LaunchProgressBar>(R.id.progressLaunch)
        progress.startAnimation()
    }

    override fun onBackPressed() {
        // 从AirPods蓝牙入口打开时禁用返回
        if (isAirpodsBluetooth) return
        super.onBackPressed()
    }

    /**
     * 启动流程
     */
    fun startLaunchFlow() {
        // 上报事件
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
            ),
        )

        SessionManager.incrementLaunchCount()

        // The presenter is lazy, so it is first created here, which happens only after the
        // agreement has been accepted.
        launcherPresenter.start()
    }
}
