/*
 * Backs the edit screen for the student calendar widget, where gender and text color are the only
 * editable options. The config is parsed from the controller or created as a default.
 * `CalendarStudentViewLogic` does all the drawing and keeps the text views it collected.
 * `initData` must collect those views before the text color is applied. A gender change redraws
 * the background from the updated config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

class CalendarStudentEditProvider(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {
    /**
     * Only `applyColor` reads this, as the fallback text color.
     */
    private var defaultConfig = StudentCalendarConfig.createDefault()

    private val configLazy = lazy {
        controller.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }

    private val config: StudentCalendarConfig
        get() = configLazy.value

    private val viewLogic = CalendarStudentViewLogic()

    override fun getWidgetKey(): String =GsonUtils.toJson(config)

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // Background choices are neither stored nor shown; the background is redrawn from `config`
        // in `setGender` and `initData` instead.
        return
    }

    override fun setGender(i: Int) {
        super.setGender(i)
        // The gender is written before redrawing so that `updateBackground` sees the new value in
        // `config`.
        config.gender = i
        viewLogic.updateBackground(rootView.context, rootView, config, controller)
    }

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, bean, defaultConfig.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.StudentGender(config.gender),
        EditConfig.TextColor(config.textColor)
    )

    override fun initData(context: Context) {
        // Must run first, because `applyColor` below colors only the views collected here.
        viewLogic.collectTextViews(rootView)
        viewLogic.updateBackground(context, rootView, config, controller)
        viewLogic.updateTexts(rootView,controller)
        applyColor(config.textColor)
    }

    /**
     * The 42 code gets the wide preview; every other code falls back to the 22 preview.
     */
    override fun layoutResIdFor(type: String): Int =
        if (controller.code == WidgetType.Calender_Student_42.code) R.layout.layout_widget_student_calendar_42_preview
        else R.layout.layout_widget_student_calendar_22_preview
}
