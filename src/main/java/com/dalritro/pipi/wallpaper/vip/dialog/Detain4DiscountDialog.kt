/*
 * Shows a full-screen limited-time discount popup for one VIP product and reports taps through an
 * optional callback. onCreate wires the submit and close buttons, each behind a debounce check,
 * then fills the name, struck-through original price, discount text and a day-amount label from
 * the product. Only close also dismisses the popup, so after CLICK_SUBMIT the caller decides what
 * happens.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.DebouncingUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringDecoder

/**
 * 限时优惠弹窗
 */
class Detain4DiscountDialog(
    var activity: Activity, val mProduct: VipProductBean,
    val callback: ((Int) -> Unit)?
) : FullScreenPopupView(activity) {

    companion object {
        const val CLICK_SUBMIT = 1
        const val CLICK_CLOSE = 2
    }

    public override fun getImplLayoutId() = R.layout.dialog_detain_for_discount_vip

    public override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.ivSubmit).setOnClickListener {
            if (DebouncingUtils.isValid(it))
                callback?.invoke(CLICK_SUBMIT)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (DebouncingUtils.isValid(it)) {
                callback?.invoke(CLICK_CLOSE)
                dismiss()
            }
        }

        val productName = mProduct.showGoodsName
        findViewById<TextView>(R.id.tvOriginalName).text = productName
        findViewById<TextView>(R.id.tvOriginalPrice).run {
            text = String.format("${StringDecoder.decode("")}${mProduct.originAmount}")
            // Assigning the flags replaces any set by the layout, so anti-aliasing is added back
            // alongside the strike-through.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
        findViewById<TextView>(R.id.tvDicountDesc).text =
            String.format("$productName${StringDecoder.decode("")}")

        // A null day amount becomes an empty string, so the span below covers zero characters.
        val count = mProduct.showDayAmount ?: ""
        val prefix = StringDecoder.decode("")

        SpannableString("$prefix$count${mProduct.accountSuffix ?: ""}")
            .apply {
                // enlarge only the day amount between prefix and suffix
                val start = prefix.length
                // For example, a prefix of length 3 and a count of "30" give a span from 3 to 5,
                // covering just the two digits.
                val end = start + count.length
                setSpan(RelativeSizeSpan(2f), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            .let {
                findViewById<TextView>(R.id.tvDicountPrice).text = it
            }

    }
}
