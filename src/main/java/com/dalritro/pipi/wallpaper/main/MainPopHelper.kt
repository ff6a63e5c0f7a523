/*
 * Schedules pop-ups on the main screen: a chance-based insert ad, a gated interstitial ad, and a
 * chain of KuYin dialogs driven by server replies. The interstitial waits on two flags. onResumed
 * sets resumed, markReadyAndCheck sets popReady, and both then call tryShowPopAd, so the ad is
 * tried once both are set. checkKyOrderStatus starts the KuYin chain: a missing or unfinished
 * order opens KuYinDialog, whose callbacks open the fail, success or opened dialog. The success
 * path fetches VIP days before its dialog and then leads to the guide dialog.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import org.json.JSONObject
import unnamed.ColorParser
import unnamed.AdLauncher
import unnamed.AdNetwork
import unnamed.AdStateListener
import unnamed.ConfigManager
import unnamed.DialogBackground
import unnamed.DialogBuilder
import unnamed.EventReporter
import unnamed.InterstitialAdManager
import unnamed.KuYinCallback
import unnamed.KuYinConfig
import unnamed.PageChangeEvent
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * Every dialog and ad here is bound to this activity, and showQueryInsertAd compares it against
 * the top activity.
 */
class MainPopHelper(var activity:MainActivity) {

    /**
     * Neither flag is reset in this class, so once both are true every later onResumed call tries
     * the interstitial again.
     */
    var resumed = false
    var popReady = false

    fun showQueryInsertAd() {
        // Only acts while this activity is on top of the BaseActivity stack, so an ad is not
        // loaded behind another screen.
        if (BaseActivity.top() != activity)
            return

        val innerAdConfigBean = com.dalritro.pipi.wallpaper.base.ad.AdManager.getAdConfig()

        // Falls back to 50 when no ad config exists.
        val percent =
            (if (innerAdConfigBean == null) 50 else innerAdConfigBean.queryIndexShowProbability)
        // rand is 0..99, so rand < percent passes percent values out of 100; e.g. with percent 30,
        // rand 0..29 loads the ad. A percent of 0 never loads it and 100 or more always does.
        val rand = (Math.random() * 100).toInt()
        Tag.tagInfo(StringDecoder.decode("") + rand + StringDecoder.decode("") + percent)
        if (rand < percent) {
            //加载插屏广告
            AdLauncher.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            )
                .build()
                .prepare()
                .load(activity)
        }
    }

    fun onResumed() {
        resumed = true
        tryShowPopAd()
    }

    fun onDestroy() {

    }

    /**
     * Only the main page tag is handled, and only by logging.
     */
    fun onPageChanged(event: PageChangeEvent) {
        if (event.pageTag == PageTag.MAIN.info) {
            Tag.tagInfo(StringDecoder.decode(""))
        }
    }

    private fun markReadyAndCheck() {
        popReady = true
        tryShowPopAd()
    }

    private fun tryShowPopAd() {
        Tag.tagInfo(StringDecoder.decode("") + resumed + StringDecoder.decode("") + popReady + " ")

        // Both gates must pass before the ad is considered, whichever of onResumed or
        // markReadyAndCheck ran last.
        if (!resumed) return
        if (!popReady) return

        // VIP users and users with a new-user reward waiting get no interstitial.
        if (SessionManager.hasAnyVip()) return

        if (com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage.isRewardAvailable()) {
            return
        }

        InterstitialAdManager.showAd(activity, object : AdStateListener {
            override fun onAdStateChanged(ase: AdStateEnum) {
                // Show failure, finish and close all go to onDestroy; other states are ignored.
                when (ase) {
                    AdStateEnum.SHOW_FAILED -> {
                        onDestroy()
                    }

                    AdStateEnum.FINISH, AdStateEnum.CLOSE -> {
                        onDestroy()
                    }
                    else -> {

                    }
                }
            }
        })
    }

    // 生活主题推荐弹窗目前固定关闭
    private fun isGuideDisabled(): Boolean {
        return false
    }

    fun showGuideDialogIfEligible() {
        val session = SessionManager
        // && binds tighter than ||, so this reads (IAA mode and enabled) or not disabled; with
        // isGuideDisabled returning false, the branch runs and only marks the pop as ready.
        if (session.isIaaMode() && ConfigManager.getInstance().isEnabled() || !isGuideDisabled()) {
            markReadyAndCheck()
            return
        }
        try {
            // Shows the guide only when the first fragment is MainFragment, the user is logged
            // out, the launch count is exactly 2 and the type check with 316 passes.
            if (activity.getFragments()[0] is MainFragment && session.isLoggedIn().not() && session.getLaunchCount() == 2
                && session.isTypeMatch(316)
            ) {
                DialogBuilder.Builder(activity)
                    .setBackground(DialogBackground())
                    .setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    .setDialog(GuideWallpaperSubjectDialog(activity, object : GuideWallpaperSubjectDialog.CloseCallback {
                        override fun close() {
                            // Closing the guide sets popReady, so the interstitial comes after the
                            // guide.
                            markReadyAndCheck()
                        }
                    }))
                    .show()
            } else {
                markReadyAndCheck()
            }
        } catch (e: java.lang.Exception) {
            // An exception, such as an empty fragment list, still marks ready so the interstitial
            // gate is not left closed.
            markReadyAndCheck()
        }


    }

    private fun showKuYinDialogIfNeeded() {
        Tag.tagInfo(StringDecoder.decode("") + SessionManager.isFirstDay + StringDecoder.decode("") + KuYinConfig.isEnabled())
        // 启动酷音接入流程
        if (!SessionManager.isFirstDay && !KuYinConfig.isEnabled()) {
            DialogBuilder.Builder(activity)
                .setDialog(KuYinDialog(activity, object : KuYinCallback {
                    override fun fail() {
                        openKYFail()
                    }

                    override fun success() {
                        openKYSuccess()
                    }

                    override fun opened() {
                        opened4KY()

                    }
                }))
                .show()
        }
    }

    fun checkKyOrderStatus() {
        val reporter = EventReporter()
        reporter.report79(object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // bean is null when the reply is null or the parsed field yields null.
                val bean: KyOrderBean? =
                    if (result == null) null else GsonUtils.fromJson(
                        result.optString(StringDecoder.decode("")),
                        KyOrderBean::class.java
                    )
                // An order status of 1 stops the flow; a missing bean or any other status leads to
                // the KuYin dialog. onFailure does nothing, so a failed request shows no dialog.
                if (bean == null || bean.orderStatus != 1) {
                    Tag.tagInfo(StringDecoder.decode("") + bean?.orderStatus)
                    showKuYinDialogIfNeeded()
                }
            }

            override fun onFailure(result: JSONObject?) {

            }
        })
    }

    private fun openKYFail() {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(KYFailDialog(activity, {}))
            .show()
    }

    private fun openKYSuccess() {
        // The success dialog appears only if fetchKyVip reports a positive day count, which
        // becomes dayNum; its callback opens the guide dialog.
        fetchKyVip {
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(KYSuccessDialog(activity, {
                    showKYGuideDialog()
                }).apply {
                    dayNum = it
                })
                .show()
        }

    }

    private fun fetchKyVip(callback: (Int) -> Unit) {
        // The progress indicator is dismissed on both success and failure.
        SessionManager.showProgress(view = activity)
        val reporter = EventReporter()
        reporter.report82(object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                SessionManager.dismissProgress(activity)
                // User info is requested again after the VIP call returns.
                SessionManager.requestUserInfo()
                val kYVipInfoBean: KyVipBean? = if (result == null) null else GsonUtils.fromJson(
                    result.optString(StringDecoder.decode("")), KyVipBean::class.java
                )
                // A missing bean or field gives 0; e.g. a day of 7 calls back with 7, while 0 or
                // less skips the callback and no success dialog shows.
                val day = kYVipInfoBean?.day ?: 0
                if (day > 0) {
                    callback(day)
                }
            }

            override fun onFailure(result: JSONObject?) {
                SessionManager.dismissProgress(activity)
            }
        })
    }

    private fun opened4KY() {
        DialogBuilder.Builder(activity)
            .setCancelable(false)
            .setDialog(KYOpenedDialog(activity, {}))
            .show()
    }

    private fun showKYGuideDialog() {
        // Needs the activity started and MainFragment first; the pager jumps to index 0 without
        // animation before the guide opens.
        if (activity.isStarted() && activity.getFragments()[0] is MainFragment) {
            // 切换到主页
            activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setDialog(KYGuideDialog(activity))
                .show()
        }
    }
}
