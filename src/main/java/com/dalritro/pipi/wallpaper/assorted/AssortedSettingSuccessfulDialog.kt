/*
 * Shows a centered popup whose onCreate first fills the tv2 text with three colored spans and
 * hides tv3, then wires the confirm and close controls and sends one tracking event tagged with
 * object_id. Both controls report their own click key through reportClick and then dismiss the
 * popup.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * description ：显示 设置成功的弹窗
 */
class AssortedSettingSuccessfulDialog(var activity: Activity, var object_id: String) : BaseCenterPopupView(activity) {

    /**
     * The layout must contain tv2, tv3, tvSure and imgSettingClose, since each is looked up by id
     * below.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun onCreate() {
        setupTextViews()
        setupListeners()
    }

    private fun setupTextViews() {
        // Posting defers span building to the view's message queue, so it runs after onCreate
        // returns.
        findViewById<TextView>(R.id.tv2).post {
            // Three appended segments each take their own color from
            // ColorParser.parseColorOrDefault, and create() sets the combined text on tv2.
            SpanUtils.with(findViewById(R.id.tv2))
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .create()
        }
        findViewById<TextView>(R.id.tv3).apply {
            // GONE also frees tv3's layout space, unlike INVISIBLE.
            visibility = View.GONE
        }
    }

    private fun setupListeners() {
        findViewById<TextView>(R.id.tvSure).setOnClickListener(this::onSureClick)
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener(this::onCloseClick)
        // This event fires once per onCreate, before any click.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                state = StringDecoder.decode(""),
                objectId = "$object_id"
            )
        )
    }

    private fun onSureClick(v: View) {
        // The click is reported before dismiss.
        reportClick(StringDecoder.decode(""))
        dismiss()
    }

    private fun onCloseClick(v: View) {
        reportClick(StringDecoder.decode(""))
        dismiss()
    }

    private fun reportClick(eventKey: String) {
        // The click key goes in the third argument and object_id in the fifth.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "$eventKey",
                StringDecoder.decode(""),
                "$object_id"
            )
        )
    }

}
