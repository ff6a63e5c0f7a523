/*
 * canLogin depends on JVerificationInterface.isInitSuccess(). When it is true, showBell opens
 * JVerifyLoginActivity; otherwise it goes straight to onLoginAbort, which opens PhoneLoginActivity
 * from the top activity. show is showBell with fromVip false and the Common scene.
 */
package unnamed

import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.login.JVerifyLoginActivity
import com.dalritro.pipi.wallpaper.login.PhoneLoginActivity
import com.dalritro.pipi.wallpaper.vip.VipActivityManage

/**
 * 登录入口：一键登录可用时打开一键登录页，否则打开短信验证码登录页；一键登录没有完成时也转到短信验证码登录
 */
object BellNotifier {

    fun canLogin(): Boolean = JVerificationInterface.isInitSuccess()

    /** 一键登录初始化前：调试包打开 SDK 日志（JVM 名避开 Object.notify） */
    @JvmName("prepareLogin")
    fun notify() {
        JVerificationInterface.setDebugMode(HostAppConfig.isDebug())
    }

    fun show() {
        showBell(false, VipActivityManage.FromScene.Common)
    }

    fun showBell(fromVip: Boolean, fromScene: VipActivityManage.FromScene) {
        if (canLogin()) {
            JVerifyLoginActivity.start(fromVip, fromScene)
        } else {
            onLoginAbort(fromVip, fromScene)
        }
    }

    fun onLoginAbort(fromVip: Boolean, fromScene: VipActivityManage.FromScene) {
        // With no top activity there is nothing to start the SMS login from, so the call quietly
        // does nothing.
        val activity = ActivityUtils.getTopActivity() ?: return
        PhoneLoginActivity.start(activity, showVipOnExit = fromVip, scene = fromScene)
    }
}
