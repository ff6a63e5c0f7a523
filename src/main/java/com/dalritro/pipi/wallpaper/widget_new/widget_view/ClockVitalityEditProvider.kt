/*
 * Edits a clock widget's settings. A lazily parsed config, which falls back to this type's
 * defaults, holds the time format, text color, background color and alpha. Each setter writes that
 * config and then updates the matching view under rootView. initData collects the TextViews first,
 * then replays the stored values through the setters so the preview matches the config.
 * getEditConfigs reports the current values, and getWidgetKey serializes the config to JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class ClockVitalityEditProvider(appWidgetPo: ResourceConfigEntity) :
    BaseWidgetConfigView(appWidgetPo) {

    /**
     * Parsed on first access. If parsing yields null, the defaults for appWidgetPo.code are used
     * instead.
     */
    private val configLazy: Lazy<ClockCustomConfig> = lazy {
        controller.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.create(appWidgetPo.code)
    }

    // Default config of this widget type, used by the color callbacks
    private val config: ClockCustomConfig =
        ClockCustomConfig.create(appWidgetPo.code)

    private val currentConfig: ClockCustomConfig
        get() = configLazy.value

    /**
     * Filled by initData, so applyColor changes no views before that has run.
     */
    private val textViews = ArrayList<TextView>()

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(currentConfig)
    }

    override fun setTimeFormat(roundOrNot: Boolean) {
        super.setTimeFormat(roundOrNot)
        // The flag is stored before the view lookup, so it is kept even when the layout has no
        // textClock2.
        currentConfig.is24HourFormat = roundOrNot
        val textClock = rootView.findViewById<TextClock>(R.id.textClock2)
        textClock?.apply {
            // Clock_Vitality_22 gets its own pattern pair. The same pattern goes to both the 12-
            // and 24-hour slots, so the device's hour setting does not change what is shown.
            val format =
                if (controller.code == WidgetType.Clock_Vitality_22.code)
                    StringDecoder.decode(if (roundOrNot) "" else "")
                else
                    StringDecoder.decode(if (roundOrNot) "" else "")
            format12Hour = format
            format24Hour = format
        }
    }

    override fun applyColor(colorBean: ColorBean) {
        currentConfig.textColor = colorBean
        textViews.forEach {
            // The fallback lambda sets the default text color from config, not the chosen one.
            TextColorHelper.applyTextColor(it, colorBean) { it.setTextColor(config.textColor.color) }
        }
    }

    override fun setIconSize(iconSize: Int) {
        super.setIconSize(iconSize)
        // The icon size value is stored and applied as the background alpha.
        currentConfig.alpha = iconSize
        val ivBg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
        ivBg?.let { BackgroundAlphaSetter.applyAlpha(ivBg, iconSize) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(currentConfig.is24HourFormat),
            EditConfig.BackgroundColor(currentConfig.backgroundColor),
            EditConfig.Alpha(currentConfig.alpha),
            EditConfig.TextColor(currentConfig.textColor)
        )
    }

    override fun initData(context: Context) {
        // Cleared so that repeated initData calls do not add the same views twice.
        textViews.clear()
        // 遍历容器获取TextView
        WidgetUtils.collectTextViews(rootView, textViews)
        // Each setter writes back the value it is given, so replaying the stored values leaves
        // currentConfig unchanged.
        setBackgroundChoose(currentConfig.backgroundColor)
        applyColor(currentConfig.textColor)
        setIconSize(currentConfig.alpha)
        setTimeFormat(currentConfig.is24HourFormat)

        // 设置星期几
        val c = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so on a Tuesday 3 is appended to the
        // decoded name.
        val weekday = c.get(Calendar.DAY_OF_WEEK)

        val resId: Int =
            context.resources.getIdentifier(
                StringDecoder.decode("") + weekday,
                StringDecoder.decode(""),
                context.packageName
            )
        // getIdentifier returns 0 when no resource matches, and the weekday image is then left as
        // it is.
        if (resId != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(resId)
        }
    }

    override fun layoutResIdFor(code: String): Int {
        // Any code other than Clock_Vitality_42 gets the 22 layout.
        return if (code == WidgetType.Clock_Vitality_42.code)
            R.layout.layout_widget_clock_vitality_42_1
        else
            R.layout.layout_widget_clock_vitality_22_1
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        currentConfig.backgroundColor = choose
        rootView.run {
            val context = this.context
            // Without an ivBg view, the background choice is only stored.
            val imageView = findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return@run
            BackgroundColorHelper.applyBackgroundColor(context, imageView, choose) {
                imageView.setImageResource(
                    config.backgroundColor.resId
                )
            }
        }
    }
}
