/*
 * Centered success popup. It shows a day count and a three-part styled message whose middle part
 * is clickable and opens QQ customer service through LinkOpener. Both the close icon and the
 * confirm button dismiss it, and every dismissal runs the caller's callback.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.ColorParser
import unnamed.LinkOpener
import unnamed.StringDecoder

class KYSuccessDialog(activity: Activity, qj: () -> Unit) : BaseCenterPopupView(activity) {

    var activity = activity
    var closeCallback = qj
    /**
     * The count is read only in onCreate, so it must be set before the popup is first shown.
     * Changes made later do not update the text.
     */
    var dayNum = 7

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80F)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvNum).text = dayNum.toString()
        // The builder applies each color to the segment appended just before it. Only the second
        // segment gets the click span, and create() writes the result into tvInfo.
        SpanUtils.with(findViewById(R.id.tvInfo))
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    LinkOpener.openLink(activity, LinkType.QQ_CUSTOMER_SERVICES)
                }
            })
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .create()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            this.dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            this.dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        closeCallback()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }
}
