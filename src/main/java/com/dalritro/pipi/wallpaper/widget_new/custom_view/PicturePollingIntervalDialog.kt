/*
 * Bottom popup that builds one text row per PollingIntervalEnum entry; a tap passes that entry to
 * onSelected and closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * 图片轮播间隔选择
 */
@SuppressLint("ViewConstructor")
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /**
     * time is in milliseconds, so OneMinute is 60_000; enumName is the label shown on the row.
     */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, "3秒"),
        FiveSecond(5_000L, "5秒"),
        TenSecond(10_000L, "10秒"),
        OneMinute(60_000L, "1分钟")
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervals)
        for (e in PollingIntervalEnum.values()) {
            val item = LayoutInflater.from(context)
                .inflate(R.layout.item_picture_polling_interval, list, false) as TextView
            item.text = e.enumName
            item.setOnClickListener {
                onSelected(e)
                dismiss()
            }
            list.addView(item)
        }
    }
}
