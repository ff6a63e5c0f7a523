/*
 * Shows a centered popup confirming a finished avatar download. The close icon and the confirm
 * text both only dismiss it. The confirm background is picked from the login state, and closing is
 * reported to the event tracker with ids taken from the EventHelper.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(context: Context, private val helper: EventHelper): BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download_success
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {

            dismiss()
        }
        // The confirm action does exactly what the close icon does. Neither passes a result back
        // to a caller.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener { dismiss() }
        // Only the login state is checked here. The download dialog also checks the current theme.
        findViewById<TextView>(R.id.tvConfirm).setBackgroundResource(
            if(!SessionManager.isLoggedIn()) R.drawable.bg_common_button_c35
            else  R.drawable.bg_common_button_c35_nature
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // A single close event is sent from onDestroy whichever control closed the popup. A null
        // helper.bean gives an empty execId and the non-VIP extId branch.
        EventTracker.instance.track(
            eventId = StringDecoder.decode(""),
            params = EventTracker.instance.buildParams(
                eventPageName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                eventState = StringDecoder.decode(""),
                objectId = helper.objectId,
                execId = helper.bean?.execId ?: "",
                extId = StringDecoder.decode(if((helper.bean?.execVipFeatures ?: 0) == 1) "" else "")
            )
        )
    }

}
