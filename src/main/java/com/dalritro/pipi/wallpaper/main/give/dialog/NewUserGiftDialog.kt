/*
 * Shows the full-screen new-user gift popup. Tapping the animation opens a rewarded ad, and when
 * the user is not logged in the ad also opens by itself after a configured delay. The ad result
 * decides which follow-up reward dialog NewUserGiftManage shows, and then the popup closes.
 * Delayed work sits on a main-thread handler, which both buttons clear before acting.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

class NewUserGiftDialog(
    var mContext: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit,
    ) : BaseFullScreenPopupView(mContext) {

    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()
    /**
     * Only scheduleShowAd posts to this handler. removeCallbacksAndMessages(null) in the click
     * handlers drops everything queued, so the automatic ad cannot fire after a tap.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findCachedView(viewId: Int): View? = cachedViews.getOrPut(viewId) { findViewById(viewId) ?: return null }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_gift

    private fun reportEvent(btnName: String, triggerType: String = StringDecoder.decode("")) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                btnName,
                triggerType,
                eventName = source.sourceName.toString()
            )
        )
    }

    private fun scheduleShowAd() {
        if (!SessionManager.isLoggedIn() && AdManager.getAdConfig() != null) {
            // The config value is in seconds: 5 gives a 5000 ms wait. Zero, a negative value or a
            // missing config schedules nothing.
            val delay = AdManager.getAdConfig()?.newUserGiftShowAdTime ?: 0
            if (delay > 0) {
                handler.postDelayed({
                    reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    showAd(true)
                }, delay * 1000L)
            }
        }
    }

    private fun showAd(isCloseAd: Boolean) {
        Tag.info(StringDecoder.decode("") + isCloseAd + " ")
        // Only the ad placement differs by trigger source. isCloseAd is used just for the log line
        // above.
        val placement = if (source == TriggerSource.FirstSetUpWallpaper) {
            StringDecoder.decode("")
        } else {
            StringDecoder.decode("")
        }
        NewUserGiftManage.showRewardAd(
            mContext as Activity,
            placement,
            StringDecoder.decode(""),
            findCachedView(R.id.loadAdMasks),
            true
        ) {
            Tag.info(StringDecoder.decode("") + it)
            grantReward(it)
            dismiss()
        }
    }

    /**
     * The VIP result is checked first; after that, an already-shown gift leads to the
     * double-reward dialog. showAd calls this before dismiss marks the gift shown, so the first ad
     * reward gives firstReward and a later one the double-reward dialog.
     */
    private fun grantReward(isVip: Boolean) {
        when {
            isVip -> NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
            NewUserGiftManage.isGiftShown() -> NewUserGiftManage.showDoubleRewardDialog(mContext as Activity)
            else -> NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.firstReward)
        }
    }

    fun setupViews() {
        val showInfo = SessionManager.isLoggedIn()
        (findCachedView(R.id.tvInfo) as TextView).visibility = if (showInfo) View.VISIBLE else View.GONE

        // Without ad config the delay is 0, so the close button is posted to appear at once. When
        // the user is logged in it shows immediately.
        val closeDelay = AdManager.getAdConfig()?.newUserGiftCloseViewTime ?: 0
        if (SessionManager.isLoggedIn()) {
            (findCachedView(R.id.close) as ImageView?)?.visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.close) as ImageView?)?.postDelayed({
                (findCachedView(R.id.close) as ImageView?)?.visibility = View.VISIBLE
            }, closeDelay * 1000L)
        }
    }

    /**
     * These casts are not nullable, so a missing close or extract view throws when onCreate binds
     * them.
     */
    fun bindClickListeners() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            dismiss()
        }
        (findCachedView(R.id.extract) as LottieAnimationView).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            reportEvent(StringDecoder.decode(""))
            showAd(false)
        }
    }

    override fun onCreate() {
        reportEvent("", StringDecoder.decode(""))
        setupViews()
        bindClickListeners()
        scheduleShowAd()
    }

    override fun dismiss() {
        reportEvent(StringDecoder.decode(""))
        // The first dismissal marks the gift shown and calls reset. Later dismissals skip both but
        // still report the event and run closeCallBack.
        if (!NewUserGiftManage.isGiftShown()) {
            NewUserGiftManage.markGiftShown()
            NewUserGiftManage.reset()
        }
        closeCallBack()
        super.dismiss()
    }
}
