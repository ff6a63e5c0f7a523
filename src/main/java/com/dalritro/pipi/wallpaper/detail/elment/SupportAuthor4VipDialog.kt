/*
 * Shows a bottom popup that offers VIP to support an author and tracks each user action. While it
 * is open, it is published to WallPaperModuleHelper.popupRef as a weak reference, set in onCreate
 * and cleared in onDismiss, so other code can reach it without keeping it alive. The author photo
 * comes from the EventHelper's bean, and the grant button forwards the same EventHelper to
 * VipActivityManage.openVip.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.dialog_support_author_for_vip.view.*
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder

class SupportAuthor4VipDialog(
    var mContext: Context,
    var eventHelper: EventHelper
) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun onCreate() {
        super.onCreate()

        WallPaperModuleHelper.popupRef = WeakReference(this)

        popupImplView.imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // Loads only when the bean, its author photo and headUrl are all non-null; otherwise the
        // layout's own image stays. The placeholder covers the loading time.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let {
            ImageLoader.with(context)
                .load(it)
                .placeholder(R.mipmap.img_dialog_author)
                .into(popupImplView.imgAuthorPhoto)
        }
        popupImplView.tvGrantVip.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The popup stays open after the VIP flow starts; here, only the close icon dismisses
            // it.
            VipActivityManage.openVip(
                context = mContext,
                eventHelper = this@SupportAuthor4VipDialog.eventHelper
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A missing bean or execId is sent as an empty content id.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                contentId = eventHelper.bean?.execId ?: ""
            )
        )
    }


    override fun dismiss() {
        super.dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing it on dismissal means the helper stops seeing this popup as soon as it closes,
        // before destruction.
        WallPaperModuleHelper.popupRef = null
    }
}
