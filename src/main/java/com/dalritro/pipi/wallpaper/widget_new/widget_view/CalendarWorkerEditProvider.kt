/*
 * Backs the edit screen for the worker calendar widget, where text color is the only editable
 * option. The config is parsed from the controller or created as a default. Background choices are
 * ignored. `CalendarWorkerViewLogic` collects the day views and builds the content, using a
 * different method for each widget code. After that it applies the stored text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.EditConfigs
import unnamed.ResourceConfigEntity

class CalendarWorkerEditProvider(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {
    /**
     * Only `applyColor` reads this, as the fallback text color.
     */
    private var defaultConfig = WorkerCalendarConfig.createDefault()

    // 延迟解析已保存的配置，没有时使用默认配置
    private val configLazy = lazy {
        controller.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }
    
    private val config: WorkerCalendarConfig
        get() = configLazy.value

    private val viewLogic = CalendarWorkerViewLogic()

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        // Both the edited and the default color go to the view logic along with the controller, so
        // it can fall back when needed.
        viewLogic.updateTextColor(rootView, controller, config.textColor, defaultConfig.textColor)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // Background choices are neither stored nor shown for this widget.
        return
    }

    /**
     * Lists a single entry, so the editor offers only text color.
     */
    override fun getEditConfigs(): List<EditConfig> =
        EditConfigs.of(EditConfig.TextColor(config.textColor))

    override fun initData(context: Context) {
        // Runs before either layout step so the view logic holds the day views.
        viewLogic.collectDayViews(rootView)
        // Codes other than the 22 and 42 worker codes get neither layout step, but they still get
        // the text color.
        if (controller.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.applyDayLayout(context, rootView)
        } else if (controller.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.bindWidgetView(context, rootView)
        }
        // Runs last on every path, so the stored color is applied after the layout step.
        applyColor(config.textColor)
    }

    /**
     * The 42 code gets the full widget view; every other code gets the 22 preview layout.
     */
    override fun layoutResIdFor(type: String): Int =
        if (controller.code == WidgetType.Calendar_Worker_42.code) R.layout.view_widget_worker_calendar_42
        else R.layout.layout_widget_worker_calendar_22_preview
}
