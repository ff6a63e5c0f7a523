/*
 * A centered popup shown after a setting succeeds: on create it reports that it was shown, wires
 * its close icon and confirm button, and loads an ad into its frame. Both buttons report their tap
 * and then dismiss the popup. Every dismissal, by button or any other path, ends in the
 * closListeners callback.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 开启成功弹窗
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity,
    private val title:String = "",
    private val message:String = "",
    private val buttonText:String = "",
    val closListeners: () -> Unit,
    ) : BaseCenterPopupView(activity) {


    override fun onDismiss() {
        super.onDismiss()
        closListeners.invoke()
    }

    override fun onCreate() {
        //进入上报
        reportEvent("", StringDecoder.decode(""))
        setClickListeners()

        loadAd()
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            dismiss()
        }
    }

    private fun loadAd() {
        // The launcher for AD_33033 gets a container wrapping the flAd frame, and is then built
        // and loaded with the host activity.
        val builder = AdLauncher.Builder(AdTag.AD_33033).applyDefaults()
        val adContainer = AdContainer()
        adContainer.setContainer(findViewById<FrameLayout>(R.id.flAd))
        builder.setAdContainer(adContainer).build().load(activity)
    }



    override fun getImplLayoutId(): Int = R.layout.layout_dialog_island_setting_success

    /**
     * 埋点上报
     */
    private fun reportEvent(clickContent: String, popupState: String = StringDecoder.decode("")) {
        // The constructor texts are reported under other keys: buttonText as objectState, title as
        // activityEnter and message as callId.
        EventTracker.actEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                clickContent,
                popupState,
                objectState = buttonText,
                activityEnter = title,
                callId = message
            )
        )
    }
}
