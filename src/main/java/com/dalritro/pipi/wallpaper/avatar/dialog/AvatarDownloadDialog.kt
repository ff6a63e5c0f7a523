/*
 * Shows a centered popup that previews an avatar and offers a download button, reporting clicks
 * and closing to the event tracker. onCreate wires the close icon and the debounced download
 * button, loads the preview image, and styles the corner radius, tag icon and button background
 * from the constructor arguments and the session state. A download click only logs an event and
 * passes true to the caller's ValueListener. The companion launcher holds a weak reference to the
 * last popup it showed, so a new show call first dismisses the previous one.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.HostAppConfig
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.SessionManager
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(context: Context, private val bean: AvatarBean, private val helper: EventHelper, private val style: Int, private val callback: ValueListener<Boolean>): BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_avatar_download
    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        // Taps within 800 ms of the last accepted tap are ignored. The click does not dismiss the
        // popup itself.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.btnDownload), 800L) {
            EventTracker.instance.track(
                eventId = StringDecoder.decode(""),
                params = EventTracker.instance.buildParams(
                    eventPageName = StringDecoder.decode(""),
                    eventAction = StringDecoder.decode(""),
                    eventItem = StringDecoder.decode(""),
                    eventState = StringDecoder.decode(""),
                    objectId = helper.objectId,
                    execId = helper.bean?.execId ?: "",
                    extId = StringDecoder.decode(if((helper.bean?.execVipFeatures ?: 0) == 1) "" else "")
                )
            )

            callback.call(true)
        }
        GlideLoader
            .with(context)
            .load(bean.previewImage ?: "")
            .into(findViewById<ImageView>(R.id.ivAvatar))
        // Style 0 gives 12 dp rounded corners. Any other value gives 178 dp, which rounds a small
        // card into a circle.
        findViewById<CardView>(R.id.cdAvatar).radius = if(style == 0) getDimenPixelSize(context, R.dimen.pipi_dp_12).toFloat() else getDimenPixelSize(context, R.dimen.pipi_dp_178).toFloat()

        // Reads the VIP flag from the avatar bean itself, not from helper.bean as the tracking
        // does. Only a value of exactly 1 shows the VIP tag; anything else shows the ad tag.
        findViewById<AddWidgetButton>(R.id.btnDownload).setIcon(if(bean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
        // The download button background depends on the session state and the configured theme
        findViewById<AddWidgetButton>(R.id.btnDownload).setBackgroundResource(
            if (!SessionManager.isLoggedIn()) R.drawable.bg_common_button_c35
            else {
               // The theme check is reached only for logged-in users; logged-out users always get
               // the c35 background.
               if (HostAppConfig.instance.currentTheme() == StringDecoder.decode("")) R.mipmap.bg_dialog_avatar_fragment_btn_download
                else R.drawable.bg_common_button_c35_nature
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Logging here rather than in the close handler reports the close however the popup ends,
        // including through dismissCurrent.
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


    // Keeps track of the dialog currently shown so that only one is open at a time
    companion object AvatarDownloadDialogLauncher {
        /**
         * The weak reference lets a dismissed popup be collected even if show is never called
         * again.
         */
        private var currentDialog: WeakReference<AvatarDownloadDialog>? = null

        fun show(context: Context,
                 bean: AvatarBean,
                 helper: EventHelper,
                 style: Int,
                 callback: ValueListener<Boolean>) {
            if (currentDialog != null) {
                dismissCurrent()
            }

            val popupView = AvatarDownloadDialog(context, bean, helper, style, callback);

            // The builder is made non-cancelable, so the popup ends through ivClose or
            // dismissCurrent.
            DialogBuilder.Builder(context)
                .setCancelable(false)
                .setPopupView(popupView)
                .show()

            // The reference is set only after show returns, so the dismissCurrent above never
            // closes the new popup.
            currentDialog = WeakReference(popupView)
        }

        fun dismissCurrent() {
            // If the popup was already collected, get() returns null and nothing is dismissed. The
            // reference is cleared either way.
            currentDialog?.get()?.dismiss()
            currentDialog = null
        }
    }
}
