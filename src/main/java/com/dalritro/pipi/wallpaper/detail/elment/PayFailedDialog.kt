/*
 * A centred popup built from dialog_pay_failed that offers two buttons: tvRetain and imgClose.
 * Each button records an event through EventTracker, passes a code to callBack and then dismisses
 * the popup. The eventName and activityType values are resolved once, when the dialog is
 * constructed, and every event uses them. onDestroy records a separate event with product details
 * whenever the popup is torn down. A button tap therefore leads to a click event, and the teardown
 * event is recorded separately.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * type 0 关闭 1，坚持开会员
 *
 */
class PayFailedDialog(
    mContext: Context,
    var callBack: ValueListener<Int>,
    var vipProductBean: VipProductBean?,
    var eventHelper: EventHelper?
) : BaseCenterPopupView(mContext) {

    /**
     * If eventHelper is null or its eventName is empty, a decoded default is used instead. The
     * value is fixed at construction, so replacing eventHelper afterwards does not change it.
     */
    var eventName =
        if (TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
            StringDecoder.decode("")
        } else {
            eventHelper?.eventName ?: ""
        }
    /**
     * Resolved the same way as eventName: the decoded default applies when eventHelper or its
     * activityType is missing or empty.
     */
    var activityType =
        if (TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
            StringDecoder.decode("")
        } else {
            eventHelper?.activityType ?: ""
        }

    override fun getMaxWidth(): Int {
        // Width is capped at the screen width minus 64dp. For example, a 1080px screen at density
        // 3 gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        popupImplView.findViewById<TextView>(R.id.tvRetain).setOnClickListener {
            // This event includes the product name, execId and pay mode code. Missing values
            // become empty strings, and a missing pay mode becomes 1.
            EventTracker.anaInfoTrack(
                eventName,
                EventTracker.eventTracker(
                    activityType,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    vipProductBean?.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    eventHelper?.payMode?.code ?: 1,
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            // The caller gets 1 here and 0 from the close button, so it can tell the two choices
            // apart.
            callBack.call(1)
            this.dismiss()
        }

        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Unlike the retain event, this one omits product, execId and pay mode, so
            // eventTracker falls back to its own defaults for those.
            EventTracker.anaInfoTrack(
                eventName,
                EventTracker.eventTracker(
                    activityType,
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    fromPage = eventHelper?.fromPage ?: ""
                )
            )
            callBack.call(0)
            this.dismiss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes null as the third tracker argument where the click events pass a decoded string,
        // and adds the product details.
        EventTracker.anaInfoTrack(
            eventName,
            EventTracker.eventTracker(
                activityType,
                StringDecoder.decode(""),
                null,
                StringDecoder.decode(""),
                vipProductBean?.showGoodsName ?: "",
                eventHelper?.bean?.execId ?: "",
                eventHelper?.payMode?.code ?: 1,
                fromPage = eventHelper?.fromPage ?: ""
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_failed
    }


}
