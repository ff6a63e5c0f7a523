/*
 * Shows a centred ad prompt that starts a five-second countdown on the watch-ad button and then
 * loads a rewarded ad. Tapping watch-ad skips the wait, VIP opens the VIP page and closes the
 * prompt, and close just dismisses it. The adRequested flag blocks a second load while one is
 * running. It is cleared only when the ad closes without a reward, so the user can tap to try
 * again. The onFinish callback runs only through finishCountdown, either after a rewarded close or
 * when loading fails or errors.
 */
package com.dalritro.pipi.wallpaper.iconhome.dialog

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.databinding.DialogIconSetAdBinding
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.DialogBuilder
import unnamed.build
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 图标设置广告弹窗：
 * 5 秒倒计时结束或点击广告按钮后加载广告，广告看完（得到奖励）关闭后关闭弹窗并回调 onFinish；未看完就关闭可再看。
 */

@SuppressLint("ViewConstructor")
class IconSetAdDialog(
    val activity: FragmentActivity,
    private val onFinish: () -> Unit
) : CenterPopupView(activity) {

    private lateinit var binding: DialogIconSetAdBinding
    /**
     * Set in onCreate and cleared by cancelCountdown.
     */
    private var countdownJob: Job? = null
    /**
     * This flag is true from the first loadAd call until an unrewarded close. It stops the
     * countdown's end and a button tap from both starting a load.
     */
    private var adRequested = false

    companion object IconSetAdDialogFactory {
        fun create(activity: FragmentActivity, callback: () -> Unit): BasePopupView {
            return DialogBuilder.Builder(activity)
                .dismissOnTouchOutside(false)
                .isDarkTheme(true)
                .hasShadowBg(false)
                .asCustom(IconSetAdDialog(activity, callback))
                .build()
        }
    }

    override fun onCreate() {
        binding = DialogIconSetAdBinding.bind(popupImplView)

        binding.btnClose.setOnClickListener { view -> onCloseClick(this, view) }
        binding.btnVip.setOnClickListener { view -> onVipButtonClick(this, view) }
        binding.btnWatchAd.setOnClickListener { view -> onWatchAdClick(this, view) }

        // 启动 5 秒倒计时，结束后加载广告
        countdownJob = activity.lifecycleScope.launch {
            // The job runs in the activity's lifecycleScope, not the popup's, so it outlives a
            // dismissal unless it is cancelled.
            runCountdown { loadAd() }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops a pending countdown from calling loadAd after the prompt is gone.
        cancelCountdown()
        VipActivityManage.setCallback(null)
    }

    /**
     * 关闭按钮点击 → 关闭对话框
     */

    private fun onCloseClick(dialog: IconSetAdDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * VIP 按钮点击 → 进入 VIP 页面
     */
    private fun onVipButtonClick(dialog: IconSetAdDialog, view: View) {
        // The countdown is cancelled before leaving so that its end cannot load an ad behind the
        // VIP page.
        dialog.cancelCountdown()
        VipActivityManage.startVipActivity(dialog.context)
        dialog.dismiss()
    }

    // === 广告加载 ===

    /**
     * 广告按钮点击 → 停止倒计时 → 加载广告
     */
    private fun onWatchAdClick(dialog: IconSetAdDialog, view: View) {
        // Without the cancel, the countdown's end would call loadAd again, and adRequested would
        // then turn that call into a no-op.
        dialog.cancelCountdown()
        dialog.loadAd()
    }

    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    private fun loadAd() {
        if (adRequested) return
        adRequested = true

        SessionManager.showProgress(StringDecoder.decode(""), 1)
        AdLauncher.Builder(AdTag.AD_44019)
            .showOnLoad()
            .callback(object : AdLauncherListener() {
                // Each loadAd call creates a new listener, so this flag starts at false for every
                // attempt.
                private var rewarded = false

                override fun onAdClosed(launcher: AdLauncher) {
                    // A rewarded close dismisses the prompt and calls onFinish. An unrewarded
                    // close keeps the prompt open and re-enables loading, but the countdown is not
                    // restarted.
                    if (rewarded) finishCountdown() else adRequested = false
                }

                override fun onAdRewarded(launcher: AdLauncher) {
                    rewarded = true
                }

                // A failed load still finishes, so onFinish runs even though no ad was watched.
                override fun onAdFailed(launcher: AdLauncher) {
                    SessionManager.loginUser()
                    finishCountdown()
                }

                override fun onAdError(launcher: AdLauncher) {

                    SessionManager.loginUser()

                    finishCountdown()
                }

                override fun onAdLoaded(launcher: AdLauncher) {
                }

                override fun onAdShown(launcher: AdLauncher) {
                    SessionManager.loginUser()
                }
            })
            .build().load(activity)
    }

    // === 5 秒倒计时 ===

    private suspend fun runCountdown(onFinish: () -> Unit) {
        withContext(kotlinx.coroutines.Dispatchers.Main) {
            // This gives five labels one second apart, counting 5, 4, 3, 2, 1, before the final
            // label is set and onFinish is called.
            for (i in 5 downTo 1) {
                binding.btnWatchAd.text = StringDecoder.decode("") + i + StringDecoder.decode("")
                kotlinx.coroutines.delay(1000)
            }
            binding.btnWatchAd.text = StringDecoder.decode("")
            // This onFinish is the parameter, which is loadAd here, and not the class's onFinish
            // property.
            onFinish()
        }
    }


    // === 完成后处理 ===

    private fun finishCountdown() {
        // Dismissing first triggers onDismiss, which cancels the countdown and clears the VIP
        // callback before the caller's onFinish runs.
        dismiss()
        onFinish()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_icon_set_ad
}
