/*
 * Shows a centered guide popup with four numbered steps and two buttons. onCreate fills each step
 * label; steps two to four are built as spans whose segments alternate between a parsed color and
 * black. Both buttons send an EventTracker event carrying the recordSource and widgetCode given at
 * construction, then dismiss the popup; the check button also calls
 * CourseVideoLauncher.showNewSuperWidget before it closes. getMaxWidth caps how wide the popup may
 * grow.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import unnamed.ColorParser
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * Lint expects views to offer the standard (Context, AttributeSet) constructors; this one takes
 * extra arguments, so the warning is silenced and the popup can only be created in code, not
 * inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(context: Context, private val recordSource: String, private val widgetCode: String) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }

    override fun onCreate() {
        super.onCreate()
        val tvStep1 = findViewById<TextView>(R.id.tvStep1)
        tvStep1.text = StringDecoder.decode("")
        val tvStep2 = findViewById<TextView>(R.id.tvStep2)
        // In SpanUtils each setForegroundColor styles the segment appended just before it, so here
        // the first part takes the parsed color and the second part black.
        SpanUtils.with(tvStep2)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .create()
        val tvStep3 = findViewById<TextView>(R.id.tvStep3)
        // The black segment wraps the app name read from string resources, so this label follows
        // whatever R.string.app_name holds.
        SpanUtils.with(tvStep3)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append("" + context.getString(R.string.app_name) + "")
            .setForegroundColor(Color.BLACK)
            .create()

        val tvStep4 = findViewById<TextView>(R.id.tvStep4)
        // Three segments get their colors in the order colored, black, colored.
        SpanUtils.with(tvStep4)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .create()
        // The event is tracked before dismiss runs.
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    recordSource = recordSource, widgetCode = widgetCode
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    recordSource = recordSource, widgetCode = widgetCode
                )
            )
            // The launch uses the popup's context and runs before dismiss.
            CourseVideoLauncher.showNewSuperWidget(context)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // On a 1080 px wide screen at density 3, 48 dp is 144 px, so the width is capped at 936
        // px, which leaves 24 dp on each side when the popup is centered.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }
}
