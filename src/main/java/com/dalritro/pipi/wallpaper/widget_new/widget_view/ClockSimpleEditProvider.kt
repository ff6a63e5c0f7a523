/*
 * Shows and edits a simple clock widget in place. The widget code picks one of three layouts, and
 * initData collects the root view's TextViews, replays the stored background, text color, alpha
 * and time format through the editor's setters, and writes today's month and day for two of the
 * layouts. Every setter stores its value in the lazily parsed config before updating views, so
 * getWidgetKey and getEditConfigs always reflect the latest edits. A separate default config built
 * from the same code supplies the background and text color used when a choice cannot be applied.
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
import unnamed.DateFormatter
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class ClockSimpleEditProvider(resourceConfig: ResourceConfigEntity) :
    BaseWidgetConfigView(resourceConfig) {
    /**
     * Evaluated on first use; if controller.parseConfig returns null, defaults for this widget
     * code are used.
     */
    private val configLazy = lazy {
        controller.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.create(
            resourceConfig.code
        )
    }

    private val lazyConfig: ClockCustomConfig
        get() = configLazy.value

    /**
     * Never edited; only read for fallback background and text color.
     */
    private val config = ClockCustomConfig.create(resourceConfig.code)

    /**
     * 42 and 44 have their own layouts; any other code, including unknown ones, gets the 22
     * layout.
     */
    override fun layoutResIdFor(code: String): Int {
        return when (code) {

            // 42组件
            WidgetType.Clock_Simple_42.code  ->
                R.layout.layout_widget_clock_simple_42_1

            // 44组件
            WidgetType.Clock_Simple_44.code  ->
                R.layout.layout_widget_clock_simple_44_1

            else ->
                R.layout.layout_widget_clock_simple_22_1
        }
    }

    /**
     * JSON of the live config, so it changes after any setter runs.
     */
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(lazyConfig)
    }

    /**
     * Here the clock view is textClock3; writing one pattern into both format fields makes the
     * system 24-hour setting irrelevant.
     */
    override fun setTimeFormat(radius: Boolean) {
        super.setTimeFormat(radius)
        lazyConfig.is24HourFormat = radius
        rootView.findViewById<TextClock>(R.id.textClock3)?.apply {
            val time = StringDecoder.decode(if (radius) "" else "")
            format12Hour = time
            format24Hour = time
        }

    }

    override fun initData(context: Context) {
        // 初始化 TextView 列表（由基类提供 rootView）
        textViews.clear()
        WidgetUtils.collectTextViews(
            rootView,
            textViews
        )


        // Each setter writes its value back into lazyConfig, so this replay only refreshes the
        // views.
        setBackgroundChoose(lazyConfig.backgroundColor)
        applyColor(lazyConfig.textColor)
        setIconSize(lazyConfig.alpha)
        setTimeFormat(lazyConfig.is24HourFormat)

        // Only the 22 and 44 layouts show a date. Calendar.MONTH is zero-based, so March gives 2 +
        // 1 = 3 before formatting.
        if (controller.code == WidgetType.Clock_Simple_22.code || controller.code == WidgetType.Clock_Simple_44.code) {
            val  text2=rootView.findViewById<TextView>(R.id.text2)
            // 按月-日格式拼接当前日期
            val month =
                DateFormatter.format(
                    Calendar.getInstance().get(Calendar.MONTH) + 1
                )
            val day =
                DateFormatter.format(
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                )
            // Month and day are joined through the decoded separator.
            val dateString = month + StringDecoder.decode("") + day + ""
            text2.text = dateString

        }
    }


    /**
     * Filled by initData; until then applyColor only stores the color.
     */
    private val textViews = mutableListOf<TextView>()
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        lazyConfig.backgroundColor = choose
        val rootView = rootView
        val context = rootView.context
        // A missing ivBg ends the method after the config was already updated.
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg).apply {
            if (this == null) return

            BackgroundColorHelper.applyBackgroundColor(
                context =context,
                imageView =  this,
                choose =  choose,
                onFallback = {
                    this.setImageResource(
                        config.backgroundColor.resId
                    )
                }
            )
        }
    }


    /**
     * Views the helper treats as disabled get the default text color instead.
     */
    override fun applyColor(color: ColorBean) {
        lazyConfig.textColor = color
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(
                textView = textView,
                bean = color,
                onDisabled = {
                    textView.setTextColor(
                        config.textColor.color
                    )
                }
            )
        }
    }

    /**
     * Stores progress as alpha and applies it to the background image, not to any icon.
     */
    override fun setIconSize(progress: Int) {
        super.setIconSize(progress)
        lazyConfig.alpha = progress
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)?.let {
            BackgroundAlphaSetter.setAlpha(
                it,
                progress
            )
        }
    }

    /**
     * Fixed order of four entries, each taken from the current config.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(
                is24HourFormat = lazyConfig.is24HourFormat
            ),
            EditConfig.BackgroundColor(
                backgroundColor =  lazyConfig.backgroundColor
            ),
            EditConfig.Alpha(
                alpha =  lazyConfig.alpha
            ),
            EditConfig.TextColor(
                textColor = lazyConfig.textColor
            )
        )
    }



}
