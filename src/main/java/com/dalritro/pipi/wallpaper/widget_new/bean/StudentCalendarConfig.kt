/*
 * Stores the student calendar widget's gender code and text color; createDefault returns gender 0
 * with black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 *    desc   : 学生日历 的配置对象
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int,
    var textColor: ColorBean,
) {
    /**
     * Only gender 0 counts as a boy, so 1 or any other value reads as false.
     */
    val isBoy: Boolean get() = gender == 0

    companion object {
        fun createDefault() = StudentCalendarConfig(
            /*gender = */0,
            /*textColor = */ColorBean(Color.BLACK, true),
        )
    }
}
