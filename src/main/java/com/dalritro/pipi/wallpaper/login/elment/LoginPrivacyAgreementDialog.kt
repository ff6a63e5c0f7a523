/*
 * Shows a centered popup with a line of text in which each privacy document name is a tappable
 * link, plus a confirm button and a close icon. onCreate builds the text first and then wires the
 * buttons. Both buttons dismiss the popup, and only the confirm button passes the tap on to the
 * optional listener. The text is a decoded prefix followed by each item's name joined by decoded
 * separators, and a clickable, colored span is then laid over each name. A small map caches views
 * looked up by id and is emptied through clearViewCache.
 */
package com.dalritro.pipi.wallpaper.login.elment

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.bean.PrivacyItemBean
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import unnamed.ColorParser
import unnamed.PrivacyPageOpener
import unnamed.StringDecoder

class LoginPrivacyAgreementDialog(
    val mContext: Context,
    private val privacyList: MutableList<PrivacyItemBean>,
    private val submitClickListener: View.OnClickListener?,
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int = com.dalritro.pipi.wallpaper.R.layout.dialog_login_agreenment

    override fun onCreate() {
        super.onCreate()
        setupContent()

        findViewById<View>(com.dalritro.pipi.wallpaper.R.id.tvSubmit).setOnClickListener {
            dismiss()
            submitClickListener?.onClick(it)
        }
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    private fun setupContent() {
        val tvContent: TextView = findViewById(R.id.tvContent)
        val list = privacyList
        val preText = StringDecoder.decode("")
        val builder = StringBuilder(preText)
        // A separator goes after every item except the last, and the one after the second-to-last
        // item is a different decoded string from the earlier ones.
        for (i in list.indices) {
            builder.append("${list[i].name}")
            if (i < list.size - 2) {
                builder.append(StringDecoder.decode(""))
            } else if (i < list.size - 1) {
                builder.append(StringDecoder.decode(""))
            }
        }
        val text = SpannableString(builder.toString())
        // Span offsets come from arithmetic on the prefix and name lengths rather than from
        // searching the built text.
        var startNum = preText.length
        for (bean in list) {
            val len = bean.name.length
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // AGREEMENT and POLICY open fixed pages, and any other type opens the web
                    // screen with the item's own url and name.
                    when (bean.type) {
                        PrivacyItemBean.Type.AGREEMENT -> {
                            PrivacyPageOpener.openUserAgreement(mContext)
                        }

                        PrivacyItemBean.Type.POLICY -> {
                            PrivacyPageOpener.openPrivacyPolicy(mContext)
                        }

                        else -> {
                            WebViewActivity.start(
                                mContext,
                                bean.url,
                                bean.name
                            )
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Keeps the default link styling but drops the underline.
                    ds.isUnderlineText = false
                }
            }
            // Each span covers the name plus the two characters after it, clamped to the text
            // length. For example, startNum 10 and a 4-character name give the range 10..16, and
            // the next item then starts at 15.
            val start = minOf(startNum, text.length)
            val end = minOf(startNum + len + 2, text.length)
            text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text.setSpan(
                ForegroundColorSpan(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            startNum = startNum + len + 1
        }
        tvContent.text = text
        // Without LinkMovementMethod the ClickableSpans would not get taps, and the transparent
        // highlight hides the pressed background.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * Returns the cached view when there is one. A lookup that finds nothing is not stored, so a
     * missing id is searched again on every call.
     */
    fun findViewCached(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }
}
