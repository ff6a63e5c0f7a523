/*
 * Shows the add-widget invitation dialog unless the session flag is already saved or the activity
 * is finishing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import unnamed.DialogBuilder
import unnamed.SessionManager

/**
 * 启动时邀请添加动态壁纸小部件的弹窗，关闭后不再弹出
 */
object WidgetPopHelper {
    fun showPop(activity: Activity) {
        if (SessionManager.isFlagSaved || activity.isFinishing) return
        DialogBuilder.Builder(activity).asCustom(AddDynamicWidgetDialog(activity)).show()
    }
}
