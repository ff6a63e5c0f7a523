/*
 * Backs the edit screen for the regular calendar widget. It reads a saved CalendarCustomConfig
 * from the controller, or builds a default for this resource's code, and keeps it in `config`.
 * Each setter writes the new value into `config` first and then updates the preview views under
 * `rootView`, so `getWidgetKey` and `getEditConfigs` always report the latest choice. `initData`
 * collects the text views, then replays the stored background, text color and alpha through those
 * same setters, then fills in the weekday and lunar date texts.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 普通日历配置信息
 */
class CalendarRegularEditProvider(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {
    // 延迟解析已保存的配置，没有时使用默认配置
    private val configLazy = lazy {
        // Parsing happens on the first read of `config`; if it returns null, the defaults for this
        // resource's code are used instead.
        controller.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.create(resourceConfig.code)
    }
    
    private val config: CalendarCustomConfig get() = configLazy.value
    /**
     * This is a separate instance from `config`. Only the fallback lambdas passed to the helpers
     * read it, so a fallback always restores the default look, not the edited one.
     */
    private val defaultConfig: CalendarCustomConfig = CalendarCustomConfig.create(resourceConfig.code)
    /**
     * Filled only in `initData`. Until then `applyColor` updates `config` but touches no views.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * The whole config is serialized, so any edited field changes the key.
     */
    override fun getWidgetKey(): String =GsonUtils.toJson(config)

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach { view ->
            TextColorHelper.applyTextColor(view, bean) {
                // Resets this view to the default text color, not to `bean`.
                view.setTextColor(defaultConfig.textColor.color)
            }
        }
    }

    override fun setIconSize(i: Int) {
        super.setIconSize(i)
        // The same int goes to the base class, the stored config and the background image's alpha.
        config.alpha = i
        // `ivBg` comes from a different R class; if the layout lacks it, only the config changes.
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)?.let {
            BackgroundAlphaSetter.applyAlpha(it, i)
        }
    }

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun initData(context: Context) {
        // Clearing first keeps views from being added twice if `initData` runs again.
        textViews.clear()
        WidgetUtils.collectTextViews(rootView, textViews)
        // Replaying the stored values through the setters gives the preview the same look the
        // editor would produce.
        setBackgroundChoose(config.backgroundColor)
        applyColor(config.textColor)
        setIconSize(config.alpha)
        val weekDayName = WidgetUtils.getWeekdayName()
        rootView.findViewById<TextView>(R.id.textClock2).text = weekDayName
        rootView.findViewById<TextView>(R.id.textClock4).text = MyAppWidgetHelper.getLunarDateText()
    }

    override fun layoutResIdFor(type: String): Int {
        // 根据当前代码判断使用哪个布局
        val currentCode = controller.code
        // The choice depends only on `controller.code`; `Calendar_Regular_2` and every other code
        // get the cute-clouds layout.
        return if (currentCode == WidgetType.Calendar_Regular_1.code) {
            R.layout.layout_widget_non_mainstream_red_22
        } else if (currentCode == WidgetType.Calendar_Regular_2.code) {
            R.layout.layout_widget_cute_clouds_22
        } else R.layout.layout_widget_cute_clouds_22
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val context = rootView.context
        // The return comes after the config is updated, so the choice is still saved when there is
        // no background view.
        val bgView = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackground(context, bgView, choose) {
            bgView.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
