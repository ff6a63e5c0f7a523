/*
 * Full-screen popup that shows dialog_pwd_protect and listens to the TextLockSecretProtectionView
 * inside it. A passed check reports 1 to setCallback and then dismisses. Close only dismisses, and
 * outside touches are ignored.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 文本锁密保弹窗
 */
class PwdProtectDialog(context: Context, var setCallback: (Int) -> Unit) :
    BaseFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

    public override fun onCreate() {
        super.onCreate()

        // 设置密保验证监听器
        setupSecretProtectionListener()
    }

    /**
     * 设置密保验证监听器
     */
    private fun setupSecretProtectionListener() {
        // The layout must contain pwdProtectView; it is looked up after super.onCreate in
        // onCreate.
        val secretProtectView = findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
        secretProtectView.setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onVerified() {
                // 密保验证成功，返回码 1
                setCallback.invoke(1)
                dismiss()
            }

            override fun onClose() {
                // 关闭弹窗
                dismiss()
            }
        })
    }

    /**
     * Returning false keeps the popup open on outside taps, so the caller hears back only through
     * onVerified.
     */
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }
}
