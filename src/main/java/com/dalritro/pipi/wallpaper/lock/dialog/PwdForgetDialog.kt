/*
 * Full-screen popup that holds a TextLockSecretProtectionView. A passed security check sends code
 * 1 to setCallback and then dismisses. Closing only dismisses and sends no code. Touches outside
 * the popup do not dismiss it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * PwdForgetDialog - 文本锁密保确认弹窗
 */
class PwdForgetDialog(
    context: Context,
    var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    public override fun onCreate() {
        super.onCreate()
        // The listener is set after super.onCreate, because it looks up pwdProtectView in the
        // popup's layout.
        setupSecretProtectionListener()
    }

    /**
     * 设置密保验证监听器
     */
    private fun setupSecretProtectionListener() {
        val secretProtectView = findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
        secretProtectView.setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onVerified() {
                // 密保验证成功，返回结果码1
                setCallback.invoke(1)
                dismiss()
            }

            override fun onClose() {
                // 用户点击关闭，直接关闭弹窗
                dismiss()
            }
        })
    }

    /**
     * 是否支持点击空白区域消失
     */
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }
}
