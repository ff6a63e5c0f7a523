/*
 * Shows a fixed-width centered popup with a close icon and a look button. Tapping either one logs
 * a tracking event, calls RetainCallback.onConfirm and then dismisses the popup. Destroying the
 * popup logs one more event. Views are looked up through a per-instance id cache that the base
 * class can clear.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(var activity: Activity, var callback: RetainCallback) : BaseCenterPopupView(activity) {

    /**
     * Width cap of 312 dp converted to pixels for the device density, e.g. 624 px at density 2.0.
     */
    override fun getMaxWidth() = ConvertUtils.dp2px(312f)

    override fun getImplLayoutId() = R.layout.dialog_retain_vip
    override fun onCreate() {
        super.onCreate()
        // The callback runs before dismiss, so the caller reacts while the popup is still showing.
        findViewCached<ImageView>(R.id.imgClose)!!.setOnClickListener {
            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""))

            EventTracker.track(StringDecoder.decode(""), params)
            callback.onConfirm()
            dismiss()
        }
        // This view is looked up directly on popupImplView rather than through the cache.
        popupImplView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""))

            EventTracker.track(StringDecoder.decode(""), params)
            callback.onConfirm()
            dismiss()
        }


    }

    /**
     * 两个按钮关闭弹框时回调
     */
    interface RetainCallback {
        fun onConfirm()
    }

    private val views = mutableMapOf<Int, View>()

    // 已找到的控件按 id 缓存，找不到时不缓存并返回 null
    fun <T : View> findViewCached(id: Int): T? =
            views.getOrPut(id) { findViewById<T?>(id) ?: return null } as T

    /**
     * Empties the cache so later lookups query the view tree again.
     */
    override fun clearViewCache() = views.clear()

    /**
     * Runs after the base teardown and logs on every destroy, however the popup was closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
            content = StringDecoder.decode(""),
            styleId = StringDecoder.decode(""))

        EventTracker.track(StringDecoder.decode(""), params)
    }

}
