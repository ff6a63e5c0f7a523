/*
 * Centered popup promoting a VIP trial: the pulsing panel opens the VIP page and the close icon
 * dismisses it. The dialog subscribes to EventBus while it is shown. A FinishEvent sets closeState
 * to 1 and closes the dialog. onDismiss unregisters it and hands closeState to closeCall, so the
 * caller can tell a manual close (0) from a FinishEvent close (1).
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.FinishEvent
import unnamed.StringDecoder

class OnTrialVipDialog(var mContext: Context, var closeCall: (Int) -> Unit) :
    BaseCenterPopupView(mContext) {

    /**
     * Reported through closeCall on dismiss: 0 for a tap on the close icon, 1 after a FinishEvent.
     */
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    /**
     * Lets the popup take the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    /**
     * Because the subscription is sticky, a FinishEvent posted before onShow registers the dialog
     * is still delivered, and it closes the dialog right away. MAIN mode keeps dismiss on the UI
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FinishEvent) {
        closeState = 1
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startPulseAnimation()
        val tvName = PayManager.getGoodsGroupId()
        // Shows the goods group id as the label, or a fixed text when the id is empty.
        findViewById<TextView>(R.id.tvOnTrialVip).text =
            if (TextUtils.isEmpty(tvName)) StringDecoder.decode("") else tvName
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            //手动关闭
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }
        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            //去开通
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Opening the VIP page does not dismiss the dialog; it stays until a FinishEvent or a
            // close tap.
            VipActivityManage.openVipPage(mContext, EventHelper().apply {
                fromPage = StringDecoder.decode("")
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""),
                StringDecoder.decode(""), clickContent = StringDecoder.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Unregistering first stops further events from reaching a closed dialog before the caller
        // is told the close state.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }
    override fun onShow() {
        super.onShow()
        EventBus.getDefault().register(this)
    }
}
