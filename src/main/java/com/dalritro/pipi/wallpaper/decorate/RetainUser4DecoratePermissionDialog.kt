/*
 * Centered popup with three choices, whose click handlers all funnel into choose. choose dismisses
 * the popup first and then reports the picked EventType to the callback given at construction.
 * Each tap reports one event, and closing the popup any other way reports nothing.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ValueListener

/**
 * 权限未开全时返回的挽留弹窗：离开、看教程或继续开启
 */
class RetainUser4DecoratePermissionDialog(context: Context, val callback: ValueListener<EventType>) :
    CenterPopupView(context) {

    enum class EventType { BACK, COURSE, CONTINUE }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_for_decorate_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvRetainBack).setOnClickListener { choose(EventType.BACK) }
        findViewById<View>(R.id.tvRetainCourse).setOnClickListener { choose(EventType.COURSE) }
        findViewById<View>(R.id.tvRetainContinue).setOnClickListener { choose(EventType.CONTINUE) }
    }

    private fun choose(type: EventType) {
        dismiss()
        callback.call(type)
    }
}
