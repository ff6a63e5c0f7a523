/*
 * Lets an activity apply one of three wallpaper kinds (charge, theme or decorate) to the held
 * wallPaperBean, and puts a rewarded ad in front of that step unless
 * SessionManager.hasVipTypeOne() is true. showWallpaper either calls dispatchWallpaper directly or
 * goes through loadAd, whose listener calls it back only after a reward followed by a close. The
 * three helpers are built once per instance from the activity. The theme helper also needs the
 * activity's onResume and onDestroy forwarded to it. updateTypeLabel sets a label's text and a
 * group's visibility for the bean's type on the UI thread.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.ChargeWallpaperHelper
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ThemeWallpaperHelper

class AssortedWallpaperManage constructor(val activity: BaseActivity, val wallPaperBean: WallPaperBean?) {
    private val chargeHelper: ChargeWallpaperHelper = ChargeWallpaperHelper(activity)
    private val decorate: AssortedDecorate = AssortedDecorate(activity)
    private val themeHelper: ThemeWallpaperHelper = ThemeWallpaperHelper(activity)

    private val isActivityFinishing: Boolean
        get() = activity.isFinishing

    companion object {
        /**
         * The tag is set to bean for every type. For unmatched types, the text and the group's
         * visibility keep whatever they held before.
         */
        private fun TextView.bindTypeLabel(bean: AssortedWallpaperBean, tvBottomLabel: Group) = run {
            when (bean.wallpaperType) {
                WallpaperEnumType.ChargeWallpaper -> {
                    this.text = StringDecoder.decode("")
                    tvBottomLabel.visibility = View.VISIBLE
                }
                WallpaperEnumType.ThemeWallpaper -> {
                    this.text = StringDecoder.decode("")
                    tvBottomLabel.visibility = View.VISIBLE
                }
                WallpaperEnumType.DecorateWallpaper -> {
                    this.text = StringDecoder.decode("")
                    // The decorate type hides the bottom label group, while the charge and theme
                    // types show it.
                    tvBottomLabel.visibility = View.GONE
                }
                else -> {
                }
            }
            this.tag = bean
        }
    }

    /**
     * The bean only picks the path: the charge and decorate helpers receive the manager's nullable
     * wallPaperBean, and the theme helper takes no argument. Any other type does nothing.
     */
    private fun dispatchWallpaper(bean: AssortedWallpaperBean) {
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                chargeHelper.applyWallpaper(wallPaperBean)
            }
            WallpaperEnumType.ThemeWallpaper -> {
                themeHelper.applyWallpaper()
            }
            WallpaperEnumType.DecorateWallpaper -> {
                decorate.decorate(wallPaperBean)
            }
            else -> {
            }
        }
    }

    private fun loadAd(adTag: AdTag, onRewarded: () -> Unit) {
        // When the activity is finishing, no ad is loaded, so onRewarded never runs and nothing is
        // applied.
        if (isActivityFinishing){
            return
        }
        AdLauncher.Builder(adTag)
                .applyDefaultConfig()
                .setContainer(AdContainer())
                .setListener(object : AdLauncherListener() {

                    // The flag is reset on load, set on reward and read on close. Closing an ad
                    // before the reward arrives therefore does not apply the wallpaper.
                    private var rewarded = false

                    override fun onAdClosed(launcher: AdLauncher) {
                        if (rewarded) { onRewarded() }
                    }

                    override fun onAdLoaded(launcher: AdLauncher) {
                        rewarded = false
                    }

                    // A failed load only shows a toast; onRewarded is not called, so the wallpaper
                    // stays unapplied.
                    override fun onAdFailedToLoad(launcher: AdLauncher) {
                        ToastUtils.showLong(StringDecoder.decode(""))
                    }

                    override fun onAdRewarded(launcher: AdLauncher) {
                        rewarded = true
                    }

                    override fun onAdShown(launcher: AdLauncher) {}
                })
                .build().load(activity)
    }

    /**
     * VIP users skip the ad. Otherwise bean.ad must be non-null, because the !! throws on null.
     */
    fun showWallpaper(bean: AssortedWallpaperBean) {
        if (SessionManager.hasVipTypeOne()) {
            dispatchWallpaper(bean)
        } else {
            loadAd(bean.ad!!) { dispatchWallpaper(bean) }
        }
    }

    fun onResume() {
        themeHelper.onResume()
    }

    fun onDestroy() {
        themeHelper.onDestroy()
    }

    fun updateTypeLabel(tvBottomWallpaper: TextView, tvBottomLabel: Group, bean: AssortedWallpaperBean) {
        // A finishing activity skips the update. runOnUiThread runs the binding at once when the
        // caller is already on the UI thread, and posts it otherwise.
        if (isActivityFinishing) {
            return
        }
        activity.runOnUiThread {
            tvBottomWallpaper.bindTypeLabel(bean, tvBottomLabel)
        }
    }
}
