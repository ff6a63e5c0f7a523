/*
 * Shows a full-screen popup with two reward choices, each backed by a rewarded ad through
 * NewUserGiftManage. onCreate fills the hint text, wires the three buttons and reports a display
 * event. Every exit path goes through the overridden dismiss, which reports an event before
 * closing. Views are looked up once and kept in cachedViews until clearViewCache runs.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserDoubleRewardDialog(
    var mContext: Activity,
) : BaseFullScreenPopupView(mContext) {

    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * A found view is cached. When findViewById gives null, the non-local return yields null
     * without storing anything, so a later call looks again.
     */
    override fun findCachedView(viewId: Int): View? = cachedViews.getOrPut(viewId) { findViewById(viewId) ?: return null }

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_double_reward

    private fun reportEvent(btnName: String, triggerType: String = StringDecoder.decode("")) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                btnName,
                triggerType
            )
        )
    }

    private fun initViewEvent() {
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            // Closing without watching an ad still adds one to the set count, as the once-more
            // path does after its reward.
            WallPaperModuleHelper.addSetCount(1)
            dismiss()
        }
        // 再来一次
        (findCachedView(R.id.onceMore) as ConstraintLayout).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // Passes true as the last argument, unlike the double-receive ad. The callback's flag
            // picks a week of VIP when true and a free setup otherwise.
            NewUserGiftManage.showRewardAd(
                mContext as Activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                findCachedView(R.id.loadAdMasks),
                true
            ) { isVip ->
                if (isVip) {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.weekVip)
                } else {
                    NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeSetup)
                }
                WallPaperModuleHelper.addSetCount(1)
                dismiss()
            }
        }
        // 双倍领取
        (findCachedView(R.id.doubleReceive) as ConstraintLayout).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            NewUserGiftManage.showRewardAd(
                mContext as Activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                findCachedView(R.id.loadAdMasks)
            ) {
                // No set count is added here, unlike the close and once-more paths.
                NewUserGiftManage.showRewardDialog(mContext as Activity, RewardType.freeDoubleSetup)
                dismiss()
            }
        }
    }

    override fun onCreate() {
        // A result of -1 leaves the layout's hint untouched. Otherwise the number is joined
        // between two decoded strings, so 3 becomes prefix + "3" + suffix.
        if (NewUserGiftManage.getRemainingNum() != -1) {
            (findCachedView(R.id.vipHint) as TextView).text =
                StringDecoder.decode("") + NewUserGiftManage.getRemainingNum() + StringDecoder.decode("")
        }
        initViewEvent()
        reportEvent("", StringDecoder.decode(""))
    }

    override fun dismiss() {
        reportEvent(StringDecoder.decode(""))
        super.dismiss()
    }

}
