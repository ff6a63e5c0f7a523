/*
 * Gates applying a magic wallpaper behind VIP status or a rewarded ad, then either reports success
 * or launches MagicWallpaperService setup. onMagicClick asks shouldShowAd. When gating applies, a
 * VIP check either proceeds directly or falls back to showRewardedAd, whose ad callbacks lead into
 * handleMagicSetup. handleMagicSetup and showSuccessDialog share one rule: if MagicEntitlement
 * allows it, consume it and show success; otherwise start an activity for result carrying the
 * service's ComponentName, under request code 300.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object MagicWallpaperLauncher {
    
    /**
     * Shows the support-author dialog first; only its AdAction shows progress and builds a
     * motivational ad, set to show as soon as it loads.
     */
    private fun showRewardedAd(activity: Activity, item: MagicBean, adContainerLayout: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity, EventHelper().apply {
                bean = item
                actionType = 6
                fromPage = ""
            }, object : AdAction { override fun onAction() {
            SessionManager.showProgress("", 1)
            AdLauncher.Builder(
                "",
                "",
                adType = AdType.MOTIVATIONAL
            ).showOnLoad()
                .setCallback(object : AdLauncherListener() {
                    // Keeps setup to one call per ad. Completing runs setup and sets this flag, so
                    // the later close skips it; closing without completing runs setup from
                    // onAdClosed instead.
                    private var completed = false

                    // A failed ad only calls loginUser and never goes on to setup.
                    override fun onAdFailed(launcher: AdLauncher) {
                        SessionManager.loginUser()

                    }

                    override fun onAdClosed(launcher: AdLauncher) {//关闭 开启服务
                        SessionManager.loginUser()
                        if (!completed) handleMagicSetup(activity, item)

                    }

                    override fun onAdComplete(launcher: AdLauncher) {//激励广告 完成 开启服务
                        EventTracker.track(
                            "", EventTracker.buildEvent(
                                "", "", "", "", ""
                            )
                        )
                        completed = true
                        handleMagicSetup(activity, item)

                    }

                    override fun onAdShown(launcher: AdLauncher) {
                        EventTracker.track(
                            "", EventTracker.buildEvent(
                                "", "", null, "", ""
                            )
                        )
                    }
                }).build().load(activity)
        } })
    }


    /**
     * With no ad gating, the wallpaper is set up directly. Otherwise runWithVipCheck decides:
     * onSuccess goes straight to setup, and onFailure routes through the rewarded ad.
     */
    fun onMagicClick(activity: Activity, item: MagicBean, adContainerLayout: ViewGroup) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.runWithVipCheck(
                activity = activity,
                EventHelper().apply {
                    bean = item
                    actionType = 6
                    beanType = ""
                    fromPage = ""
                },
                object : ResultCallback<Int, Int> {
                    override fun onSuccess(value: Int) {
                        handleMagicSetup(activity, item)
                    }

                    override fun onFailure(value: Int) {
                        showRewardedAd(activity, item, adContainerLayout)
                    }
                })
        } else {
            handleMagicSetup(activity, item)
        }
    }

    /**
     * Returns false when AdManager disallows ads or any of the three VIP checks passes. Otherwise
     * a type match on 288 forces true; without that match, the ad is required only when
     * canSetWallpaper returns false.
     */
    private fun shouldShowAd(): Boolean {
        val adCondition = AdManager.shouldShowAd()
        if (!adCondition) return false
        if (SessionManager.hasVipTypeOne() || SessionManager.hasVipTypeTwo() || SessionManager.hasVipTypeThree()) {
            return false
        }
        return if (SessionManager.isSameTypeMatch(288)) {
            true
        } else {
            !WallPaperModuleHelper.canSetWallpaper()
        }
    }

    private fun handleMagicSetup(activity: Activity, item: MagicBean) {
        // consume() follows the check directly, so each success path uses the entitlement once;
        // without it, the service launch is the fallback.
        if (MagicEntitlement.isEntitled(activity.applicationContext)) {
            MagicEntitlement.consume()
            WallPaperModuleHelper.callBySetSuccessful(
                activity, SetSuccessScene.MAGIC_WALLPAPER, item, PageTagHelper.pageTagOf(activity)
            )
        } else {
            startMagicService(activity)
        }
    }

    fun startMagicService(activity: Activity) {
        NavigationHelper.prepare(activity)
        val intent = Intent("")
        intent.putExtra(
            "",
            ComponentName(activity.application, MagicWallpaperService::class.java)
        )
        // Preparation and the reset mark both happen before the launch; the result comes back
        // under request code 300.
        ActivityLifecycleTracker.markResetPending()
        activity.startActivityForResult(intent, 300)
    }

    /**
     * Uses the same entitlement branch as handleMagicSetup, but on success shows a non-cancelable
     * MakeWallpaperSetUpDialog of type success instead of calling callBySetSuccessful.
     */
    fun showSuccessDialog(activity: Activity, item: MagicBean) {
        if (MagicEntitlement.isEntitled(activity.applicationContext)) {
            MagicEntitlement.consume()
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setPopupView(
                    MakeWallpaperSetUpDialog(
                        activity,
                        type = SetUpDialogType.success,
                        null,
                        "",
                    )
                ).show()
        } else {
            startMagicService(activity)
        }
    }
}
