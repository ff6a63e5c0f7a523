/*
 * Shows a centered popup for a new-user VIP offer, filling its texts from the NewPeopleVipBean's
 * freeVipContent and logging an event when it is created. The confirm and close buttons each log
 * their own event and then dismiss the dialog. Every dismissal runs onDismiss, which calls the
 * optional CloseCallback. show() notifies CoinManager before the popup base class displays the
 * dialog. Child views come through findViewCached, whose map clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CoinManager
import unnamed.EventTracker
import unnamed.StringDecoder

class NewPeopleVipDialog constructor(
    var mContext: Context,
    var newPeopleVipBean: NewPeopleVipBean,
    var callback: CloseCallback? = null
) : BaseCenterPopupView(mContext) {

    // Views looked up by id, cached after the first lookup
    private val viewCache4 = mutableMapOf<Int, View>()

    /**
     * The width is capped at 296dp, converted to pixels for the device density.
     */
    override fun getMaxWidth(): Int = ConvertUtils.dp2px(296f)

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            pageId = StringDecoder.decode(""),
            pageSource = StringDecoder.decode(""),
            result = StringDecoder.decode(""),
        ))
        (findViewCached(R.id.tvDoc) as TextView).text =
            if (TextUtils.isEmpty(newPeopleVipBean.freeVipContent?.giftDoc)) StringDecoder.decode(
                ""
            ) else newPeopleVipBean.freeVipContent?.giftDoc
        (findViewCached(R.id.tvDes) as TextView).text = newPeopleVipBean.freeVipContent?.title ?: ""
        // Each rule line is followed by a newline, so rules "a" and "b" give "a\nb\n". When
        // rulesDoc is null, the hint view keeps its layout text.
        newPeopleVipBean.freeVipContent?.rulesDoc?.let {
            var content = ""
            it.forEach { hint ->
                content += hint + "\n"
            }
            (findViewCached(R.id.tvHint) as TextView).text = content
        }
        (findViewCached(R.id.tvSure) as TextView).setOnClickListener {
            // Here this is the dialog, not the clicked view, because the listener lambda has no
            // receiver of its own.
            onSureClick(this)
        }
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener {
            onCloseClick(this)
        }
    }

    private fun onSureClick(dialog: NewPeopleVipDialog) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            pageId = StringDecoder.decode(""),
            pageSource = StringDecoder.decode(""),
            cPage = StringDecoder.decode(""),
            result = StringDecoder.decode(""),
        ))
        // Dismissing triggers onDismiss, so the callback fires from this button as well as from
        // close.
        dialog.dismiss()
    }

    private fun onCloseClick(dialog: NewPeopleVipDialog) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            pageId = StringDecoder.decode(""),
            pageSource = StringDecoder.decode(""),
            cPage = StringDecoder.decode(""),
            result = StringDecoder.decode(""),
        ))
        dialog.dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs after the base dismissal, and does nothing when no callback was supplied.
        callback?.close()
    }

    override fun show(): BasePopupView {
        // This is called on every show() call, before the base class shows the popup.
        CoinManager.onDialogShow()
        return super.show()
    }

    interface CloseCallback {
        fun close()
    }

    /**
     * After clearing, the next lookup of each id goes back to findViewById.
     */
    override fun clearViewCache(): Unit {
        viewCache4.clear()
    }

    /**
     * Only non-null lookups are stored, so an id that is absent returns null now and is looked up
     * again on the next call.
     */
    fun findViewCached(i: Int): View? {
        var result = viewCache4[i]
        if (result == null) {
            result = findViewById(i) ?: return null
            viewCache4[i] = result
        }
        return result
    }

}
