/*
 * A bottom popup that lists the sub-widgets of one WidgetInfoBean and links to a guide video. On
 * creation it sends an analytics event carrying the widget code and the joined sub-widget codes.
 * It then fills a vertical RecyclerView with each sub-widget converted through toWidgetBean.
 * Tapping close or the guide first sends its own tracking event, then either dismisses the popup
 * or launches the widget course video.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.Executable
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(context: Context, val widgetInfoBean: WidgetInfoBean) : BaseBottomPopupView(context), Executable {


    /**
     * The adapter is built from the bean before the layout is inflated; it gets its rows only in
     * initView.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set_widget
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initObservers()
    }

    override fun initData() {
        // A null sub-widget list becomes an empty string and null codes become empty entries, so
        // missing data never makes the join fail.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), widgetInfoBean.subWidgets?.joinToString(StringDecoder.decode("")) { it.widgetCode ?: "" } ?: "", widgetCode = widgetInfoBean.widgetCode ?: ""))

    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvWidget).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
        // A null subWidgets list becomes an empty mutable list, so the adapter always gets a list
        // and simply shows no rows.
        val widgets = widgetInfoBean.subWidgets?.map {
            it.toWidgetBean()
        }?.toMutableList() ?: mutableListOf()
        adapter.setNewInstance(widgets)
        findViewById<TextView>(R.id.tvGuide).apply {
            // The underline marks the guide label as tappable, and create() applies the span to
            // this TextView.
            SpanUtils.with(this).apply {
                append(StringDecoder.decode("")).setUnderline()
            }.create()
        }

    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // The event is sent before dismiss and tagged with the parent widget code, or an empty
            // string when that code is null.
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), widgetCode = widgetInfoBean.widgetCode ?: ""))
            dismiss()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), widgetCode = widgetInfoBean.widgetCode ?: ""))
            // The popup stays open while the guide video is shown.
            CourseVideoLauncher.showWidget(context)
        }

    }

    override fun initObservers() {

    }

}
