/*
 * A full-screen popup that guides a new user through two steps for one wallpaper: first offering
 * to set it as the wallpaper, then offering to set it as a skin. showType 0 starts at the
 * wallpaper step, and 1 opens directly at the skin step. Tapping the blank area moves from the
 * wallpaper step to the skin step, or closes the popup if the skin step is already showing. Each
 * step change and button tap records a tracking event tagged with wallpaperId. Reaching the skin
 * step sets the shared skinSelected flag, and show() opens nothing while that flag is true.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import kotlinx.android.synthetic.main.layout_dialog_attribution_newbie_bootstrap.view.*
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 归因 - 新人引导弹窗
 * */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: Listener?,
    var showType : Int = 0
) : BaseFullScreenPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    override fun onCreate() {
        super.onCreate()
        // Only 0 takes the first branch; any other showType, not just 1, records the else-branch
        // event.
        if (showType == 0){
            EventTracker.track(eventName = StringDecoder.decode(""),
                extData = EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaper_id = wallpaperId.toString()
                )
            )
        }else{
            EventTracker.track(eventName = StringDecoder.decode(""),
                extData = EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaper_id = wallpaperId.toString()
                )
            )
        }

        // Only exactly 1 skips to the skin step; other non-zero values keep the wallpaper step
        // even though they logged the else-branch event above.
        if (showType == 1){
            // Setting the flag here means a popup opened directly at the skin step also blocks
            // later show() calls.
            skinSelected = true
            setWallpaper.setVisibility(View.GONE)
            setWallpaperHint.setVisibility(View.GONE)
            setSkin.setVisibility(View.VISIBLE)
            setSkinHint.setVisibility(View.VISIBLE)
        }

        blank.setOnClickListener {
            // Whether the wallpaper button is visible marks the current step, so one blank tap
            // advances the step and a second tap closes the popup.
            if (setWallpaper.visibility == View.VISIBLE) {
                setWallpaper.visibility = View.GONE
                setWallpaperHint.visibility = View.GONE
                // Moving to the skin step records two events back to back, one after the other.
                EventTracker.track(
                    eventName = StringDecoder.decode(""),
                    extData = EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaper_id = wallpaperId.toString()
                    )
                )
                EventTracker.track(
                    eventName = StringDecoder.decode(""),
                    extData = EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaper_id = wallpaperId.toString()
                    )
                )
                setSkin.visibility = View.VISIBLE
                setSkinHint.visibility = View.VISIBLE
                // The flag is shared by every instance, so once any popup reaches the skin step,
                // show() stops opening new ones.
                skinSelected = true
            } else {
                EventTracker.track(
                    eventName = StringDecoder.decode(""),
                    extData = EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        wallpaper_id = wallpaperId.toString()
                    )
                )
                // Closing from the skin step notifies neither listener method.
                dismiss()
            }
        }

        setWallpaper.setOnClickListener {
            EventTracker.track(
                eventName = StringDecoder.decode(""),
                extData = EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaper_id = wallpaperId.toString()
                )
            )

            // The popup is dismissed before the listener runs, so the callback sees it already
            // closing.
            dismiss()

            // The listener is nullable for direct construction; show() always passes a non-null
            // one.
            listener?.onSetWallpaper()
        }

        setSkin.setOnClickListener {
            EventTracker.track(
                eventName = StringDecoder.decode(""),
                extData = EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    wallpaper_id = wallpaperId.toString()
                )
            )

            dismiss()

            listener?.onSetSkin()
        }
    }

    interface Listener {

        /**
         * 设为壁纸
         * */
        fun onSetWallpaper()

        /**
         * 设为皮肤
         * */
        fun onSetSkin()
    }

    companion object {
        /**
         * A companion var lives for the whole process and is shared by every instance; show()
         * reads it and onCreate and the blank handler set it.
         */
        var skinSelected = false

        /**
         * 展示弹窗
         * */
        fun show(activity: Activity, wallpaperId: Int, listener: Listener, showType: Int = 0) {
            // Once the flag is true, this returns without building a popup, so the callback never
            // fires from this call.
            if (skinSelected){
                return
            }
            // The popup is built with setCancelable(false), and the caller's showType is passed
            // through to the constructor.
            DialogBuilder.Builder(activity)
                .setCancelable(false)
                .setPopupView(AttributionNewbieBootstrapDialog(activity, wallpaperId, listener,showType))
                .show()
        }
    }
}
