/*
 * Shows a centered popup after a widget is saved, with a two-color message and three tappable
 * views. Each tap logs a tracking event built from the GuideData's sourcePage and widgetCode. The
 * close view then dismisses the popup, and the message view launches the new-widget course video
 * while leaving the popup open. The check view opens MyAppWidgetAct and then dismisses. A
 * guideShown flag on the companion object is shared by all instances; onDismiss sets it false and
 * onDestroy sets it true.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import unnamed.ColorParser
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.GuideData
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(
    context: Context,
    private val data: GuideData
) : BaseCenterPopupView(context) {

    companion object {
        /**
         * Lives in memory only, so it holds one value for the whole process and is not saved
         * across restarts.
         */
        private var guideShown = false
        fun isGuideShown(): Boolean {
            return guideShown
        }

        fun setGuideShown(guideShown: Boolean) {
            this.guideShown = guideShown
        }
    }

    /**
     * For example, a 1080px-wide screen at density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }

    override fun onCreate() {
        super.onCreate()
        // Each setForegroundColor colors the text appended just before it, and create() writes the
        // combined spans into the TextView.
        SpanUtils.with(findViewById<TextView>(R.id.tvMessage))
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .create()
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source_page = data.sourcePage,
                    widget_id = data.widgetCode
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvMessage).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source_page = data.sourcePage,
                    widget_id = data.widgetCode
                )
            )
            // The popup stays open, so the user can return to it after the video.
            CourseVideoLauncher.showNewWidget(context)
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source_page = data.sourcePage,
                    widget_id = data.widgetCode
                )
            )
            // The screen is launched first, and the popup is dismissed afterwards.
            MyAppWidgetAct.start(context)
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag is set here and cleared in onDismiss, so the value left behind depends on which
        // of the two callbacks runs last.
        guideShown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        guideShown = false
    }

}
