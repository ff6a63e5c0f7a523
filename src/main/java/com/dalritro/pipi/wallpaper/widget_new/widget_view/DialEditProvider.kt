/*
 * Drives the edit preview for dial widgets. It picks a preview layout for each widget code and
 * lazily parses the stored widget config into a ClockCustomConfig, or into a ClockWeatherConfig
 * for the Vintage and Broken_Screen codes. Each edit hook (applyColor, setIconSize,
 * setBackgroundChoose) first calls super, then writes the chosen value into that shared config and
 * has DialViewLogic repaint rootView. initData refreshes the dial and reapplies saved styling, and
 * getWidgetKey serializes the same config object, so edits made in the preview are what gets
 * saved. onShown starts the layout animations, and weather results arrive through
 * onWeatherFetched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

/**
 * 表盘组件提供者
 *
 * 负责处理表盘组件（太空人、马卡龙、第二套、复古、碎屏），将具体的视图更新委托给 [DialViewLogic]。
 *
 * 功能特性：
 * - **多类型支持**: 统一管理不同主题的表盘 View（通过 layout 区分）。
 * - **动态 UI**: 根据表盘类型生成配置项（自定义区域、字体颜色、背景、不透明度）。
 * - **带天气组件**: 针对复古、碎屏表盘，提供天气刷新和展示能力。
 * - **动画支持**: 处理表盘的入场动画。
 */
class DialEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {

    /**
     * 表盘视图逻辑操作类
     */
    private val dialLogic = DialViewLogic()

    /**
     * 懒加载的配置对象
     *
     * 根据表盘类型解析为不同的配置类：
     * - 复古/碎屏类: [ClockWeatherConfig] (包含天气配置)
     * - 其他类型: [ClockCustomConfig]
     */
    private val configLazy = lazy {
        // The block runs on the first read of config and its result is reused for every later
        // edit, so controller.code must already be set by then.
        val currentViewCode = controller.code
        val codes = arrayOf(
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        )
        
        when {
            // For example, a Vintage code parses as ClockWeatherConfig; if parseConfig returns
            // null, an empty ClockWeatherConfig() is used instead, so config is never null.
            currentViewCode in codes -> {
                (widgetConfig.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig())
            }

            else -> {
                // 其他表盘使用普通的自定义配置
                widgetConfig.parseConfig(ClockCustomConfig::class.java)
                    ?: ClockCustomConfig.create(controller.code)
            }
        }
    }

    /**
     * 获取当前配置对象的便捷属性。
     * 注意：具体类型为 [ClockCustomConfig] 或其子类 [ClockWeatherConfig]。
     */
    private val config: ClockCustomConfig get() = configLazy.value

    override fun isValidKey(key: String): Boolean {
        // Returns true only for the Taikongren, Macaron and Clock_Dial_Simple codes; Vintage and
        // Broken_Screen keys return false here.
        return key == WidgetType.XPanel_Dial_Taikongren.code ||
                key == WidgetType.XPanel_Dial_Macaron.code ||
                key == WidgetType.Clock_Dial_Simple.code
    }

    override fun getWidgetKey(): String {
        // 获取当前视图类型
        val viewCode = controller.code
        val hasWeather = viewCode in arrayOf(
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code
        )
        
        // Only the weather dials and Clock_Dial_Simple serialize the config, including every
        // change the edit hooks made; reading config here also triggers the lazy parse if nothing
        // has read it yet.
        return if (hasWeather || viewCode == WidgetType.Clock_Dial_Simple.code) {
            // 复古/碎屏表盘及第二套表盘：将当前配置序列化为 JSON 字符串
            GsonUtils.toJson(config)
        } else {
            StringDecoder.decode("")
        }
    }

    override fun applyColor(bean: ColorBean) {
        super.applyColor(bean)
        // config always returns the same lazy instance, so this change is kept and shows up in
        // later getWidgetKey output.
        config.textColor = bean
        dialLogic.updateTextColor(rootView, rootView.context, controller, config)
    }
    // 设置不透明度
    override fun setIconSize(i: Int) {
        // The base class's icon-size value is reused as opacity; i is stored unchanged in
        // config.alpha.
        super.setIconSize(i)
        config.alpha = i
        dialLogic.updateAlpha(rootView, rootView.context, controller, config)
    }

    override fun getDefaultColumns(): Int {
        // For weather dials the column count comes from customArea.dailyNum; when the cast or that
        // chain yields null, the base default is used.
        return if (controller.code == WidgetType.XPanel_Dial_Vintage.code ||
            controller.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            (config as? ClockWeatherConfig)?.customArea?.dailyNum ?: super.getDefaultColumns()
        } else {
            super.getDefaultColumns()
        }
    }

    /**
     * Taikongren, Macaron and any other code get an empty list, so no edit items are shown for
     * them.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val viewCode = controller.code
        return when {
            viewCode == WidgetType.Clock_Dial_Simple.code -> {
                // 第二套表盘：字体、背景、不透明度
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }
            viewCode == WidgetType.XPanel_Dial_Vintage.code ||
                    viewCode == WidgetType.XPanel_Dial_Broken_Screen.code -> {
                val clockWeatherConfig = config as? ClockWeatherConfig
                if (clockWeatherConfig != null) {
                    // customArea is placed in a List<EditConfig>, so its type must itself be an
                    // EditConfig.
                    listOf(clockWeatherConfig.customArea, EditConfig.BackgroundColor(clockWeatherConfig.backgroundColor),
                        EditConfig.Alpha(clockWeatherConfig.alpha))
                } else {
                    // Without a ClockWeatherConfig, the custom-area item is left out and only
                    // background and opacity are offered.
                    listOf(
                        EditConfig.BackgroundColor(config.backgroundColor),
                        EditConfig.Alpha(config.alpha)
                    )
                }
            }
            else -> emptyList()
        }
    }

    /**
     * 绑定视图
     * 根据不同类型调用不同的刷新方式
     */
    override fun initData(context: Context) {
        // refreshDial runs first for every code, and saved styles are then applied on top of it;
        // the weather dials skip text colour because their edit items offer none.
        dialLogic.refreshDial(rootView, context, controller)
        val viewCode = controller.code
        // 第二套表盘：字体、背景、不透明度
        if (viewCode == WidgetType.Clock_Dial_Simple.code) {
            dialLogic.updateTextColor(rootView, context, controller, config)
            dialLogic.updateBackground(rootView, context, controller, config)
            dialLogic.updateAlpha(rootView, context, controller, config)
        } else if (viewCode == WidgetType.XPanel_Dial_Vintage.code ||
                viewCode == WidgetType.XPanel_Dial_Broken_Screen.code) {
            dialLogic.updateBackground(rootView, context, controller, config)
            dialLogic.updateAlpha(rootView, context, controller, config)
        }
    }
    /**
     * Any key not matched below falls through to the Macaron preview layout.
     */
    override fun layoutResIdFor(key: String): Int {
        return when (key) {
            // 匹配太空人表盘
            WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            // 匹配第二套表盘
            WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            // 匹配复古表盘
            WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            // 匹配碎屏表盘
            WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            // 默认返回马卡龙预览
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    /**
     * 实现天气数据应用接口.
     * 将接收到的天气数据传递给 DialViewLogic 进行显示更新。
     */
    override fun onWeatherFetched(locationWeather: WeatherFetcher.LocationWeather?) {
        // locationWeather may be null and is passed to updateTemperature unchanged.
        dialLogic.updateTemperature(rootView, rootView.context, controller, config, locationWeather)
    }

    /**
     * Only sends a tracking event, and only for weather dials whose config is a
     * ClockWeatherConfig; for any other case it does nothing.
     */
    fun refreshWeather() {
        
        // 复古/碎屏表盘：上报定位来源埋点
        val viewCode = controller.code
        if ((viewCode == WidgetType.XPanel_Dial_Vintage.code ||
            viewCode == WidgetType.XPanel_Dial_Broken_Screen.code) &&
            config is ClockWeatherConfig
        ) {
            // config is a property with a custom getter, so Kotlin cannot smart-cast it after the
            // is check; the explicit cast succeeds because the getter returns the same lazy value
            // each time.
            val weatherConfig = config as ClockWeatherConfig
            // Location source values 1, 2 and 3 each map to their own decoded label, and any other
            // value maps to a fallback label.
            val locationSource = when (weatherConfig.customArea.locationBean.source) {
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            
            // If the unlock info is absent, or its weak reference has been cleared, the unlock way
            // and activity code fall back to empty strings.
            EventTracker.sendEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    weatherConfig.customArea.locationBean.city,
                    WidgetDetailAct.getUnlockInfo()?.unlockWay ?: "",
                    activityCode = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                    locationSource = locationSource,
                    resourceCode = controller.code
                )
            )
        }
    }

    /**
     * 实现底色设置接口.
     */
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        // Same pattern as the other edit hooks: the choice is stored in the shared config before
        // the background is redrawn from it.
        config.backgroundColor = choose
        dialLogic.updateBackground(rootView, rootView.context, controller, config)
    }

    /**
     * 唤醒入场动画
     * 根据当前表盘类型，触发动态元素的动画
     */
    override fun onShown() {
        val viewCode = controller.code
        
        // 马卡龙、复古、碎屏表盘
        val macaronVintageOrBrokenScreen = arrayOf<String>(WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code)
        if (viewCode in macaronVintageOrBrokenScreen) {
            // findViewById is nullable because the layouts differ; if flSecond is missing, the
            // animation is skipped without error.
            rootView.findViewById<FrameLayout?>(R.id.flSecond)?.scheduleLayoutAnimation()
        }
        // 太空人表盘
        else if (viewCode == WidgetType.XPanel_Dial_Taikongren.code) {
            // The Taikongren layout animates four frames; scheduleLayoutAnimation makes each one
            // replay its layout animation on the next layout pass.
            val vSecond = rootView.findViewById<FrameLayout?>(R.id.flSecond)
            val vTranslate1 = rootView.findViewById<FrameLayout?>(R.id.flTranslate1)
            val vTranslate2 = rootView.findViewById<FrameLayout?>(R.id.flTranslate2)
            val vLight = rootView.findViewById<FrameLayout?>(R.id.flTranslateLight)
            
            vSecond?.scheduleLayoutAnimation()
            vTranslate1?.scheduleLayoutAnimation()
            vTranslate2?.scheduleLayoutAnimation()
            vLight?.scheduleLayoutAnimation()
        }
    }


}
