/*
 * Edits a memorial-day widget through one mutable MemorialDayConfig that is parsed from the
 * controller when first used, or built from the widget code. Each setter changes that config and
 * then has MemorialDayViewLogic redraw only the affected part of rootView. initData redraws every
 * part, and commit runs the base commit before redrawing the texts. getWidgetKey serializes the
 * same config, so it includes every edit made so far. reportCycleInfo sends a tracking event based
 * on the cycle setting and the view logic's daysRemaining.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

/**
 * Day memorial configuration provider
 *
 * 主要功能：
 * - 提供纪念日小部件的配置编辑功能
 * - 管理纪念日的文字、背景、透明度与文字颜色设定
 *
 * 主要字段：
 * - config: 纪念日配置
 * - viewLogic: 视图逻辑
 *
 * 核心方法：
 * - applyColor(): 应用颜色
 * - reportCycleInfo(): 上报周期信息
 */
class MemorialEditProvider(
    widgetConfig: ResourceConfigEntity // Widget configuration entity
) : BaseWidgetConfigView(widgetConfig) {

    /**
     * 小部件配置
     * 使用懒加载方式获取MemorialDayConfig配置，解析失败时使用默认配置
     */
    private val configLazy: Lazy<MemorialDayConfig> = lazy {
        // Runs on the first read of config. A null parse result falls back to the default for
        // controller.code, so config is never null afterwards.
        controller.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.createByCode(controller.code)
    }
    /**
     * 视图逻辑处理类
     */
    private val viewLogic = MemorialDayViewLogic()
    /**
     * 获取小部件配置（懒加载）
     *
     * @return MemorialDayConfig 配置对象
     */
    private val config get() = configLazy.value

    /**
     * 将当前配置序列化为 JSON
     */
    override fun getWidgetKey(): String {
        // The first call here can trigger the lazy parse. Later calls serialize the edited object,
        // not the stored original.
        return GsonUtils.toJson(config)
    }

    /**
     * ######################## Style Settings ############################
     */

    /**
     * 应用颜色设置
     *
     * @param bean 颜色配置
     */
    override fun applyColor(bean: ColorBean) {
        config.textColor = bean // 设置文字颜色
        // Only the text colour is redrawn. Background and texts keep their current rendering.
        viewLogic.updateTextColor(rootView, rootView.context, config) // 更新视图中的文字颜色
    }

    /**
     * Set background transparency
     *
     * @param alpha Transparency value
     */
    override fun setIconSize(alpha: Int) {
        config.alpha = alpha
        // The alpha value is stored unchanged on config. Only the background transparency is
        // redrawn.
        viewLogic.updateBackgroundAlpha(rootView, rootView.context, config)
    }

    /**
     * ######################## Edit Settings ############################
     */

    /**
     * Get edit configuration list
     *
     * @return List of edit configurations
     */
    override fun getEditConfigs(): List<EditConfig> {
        // Returns five entries in a fixed order. Text and memorialSetting are passed through from
        // config, while the other three are wrapped in new EditConfig objects holding the current
        // values.
        return listOf(
            config.text,
            config.memorialSetting,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * Completely refresh the widget view
     *
     * @param context Context
     */
    override fun initData(context: Context) {
        // A new default is built on every full refresh and passed to updateBackground together
        // with the edited config.
        val default = MemorialDayConfig.createByCode(controller.code) // 获取默认配置
        viewLogic.updateTexts(rootView, context, config) // 更新文本内容
        viewLogic.updateBackground(rootView, context, config, default) // 更新背景
        viewLogic.updateTextColor(rootView, context, config) // 更新文字颜色
        viewLogic.updateBackgroundAlpha(rootView, context, config) // 更新背景透明度
    }

    /**
     * 刷新预览视图
     */
    override fun updateMemorialDay() {
        viewLogic.updateTexts(rootView, rootView.context, config) // 更新文本内容用于预览
    }

    /**
     * 根据小部件类型获取对应的布局资源ID
     *
     * @param code 小部件类型代码
     * @return 布局资源ID
     */
    override fun layoutResIdFor(code: String): Int {
        // Codes ending in 42 in the listed WidgetType entries map to the 42_1 layout. The two 22
        // codes and any unmatched code map to 22_1, so Memorial_Love_42 gives 42_1 and an unknown
        // code gives 22_1.
        val layout = when {
            code == WidgetType.Memorial_Cute_Rabbit_22.code -> R.layout.view_widget_memorial_day_custom_22_1
            code == WidgetType.Memorial_Love_22.code -> R.layout.view_widget_memorial_day_custom_22_1
            code == WidgetType.Memorial_Cute_Rabbit_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            code == WidgetType.Memorial_Love_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            code == WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            else -> R.layout.view_widget_memorial_day_custom_22_1
        }
        return layout
    }

    fun reportCycleInfo() {
        // cycleTime values 1, 2 and 3 each pick their own label. Every other value, including 0,
        // takes the else branch.
        val cycleStatus = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

        // The remaining-days label is set only when cycleTime is 0, and it splits on whether
        // daysRemaining is positive. When cycleTime is not 0 an empty string is passed instead.
        val remainingStatus = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.daysRemaining > 0) {
                StringDecoder.decode("")
            } else {
                StringDecoder.decode("")
            }
        } else {
            ""
        }

        // daysRemaining is read as viewLogic holds it when this method is called.
        EventTracker.track(
            eventName = StringDecoder.decode(""),
            param = EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cycleStatus,
                remainingStatus,
                // 来源取自当前仍存活的详情页，没有时为空
                source = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                code = controller.code
            )
        )
    }

    /**
     * ######################## Background Selection ############################
     */

    /**
     * Set background color configuration
     *
     * @param choose Background color choice configuration
     */
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // As in initData, a new default for the same code is passed alongside the edited config.
        config.backgroundColor = choose // 应用背景颜色配置
        val default = MemorialDayConfig.createByCode(controller.code) // 获取默认配置
        viewLogic.updateBackground(rootView, rootView.context, config, default) // 更新背景显示
    }

    /**
     * Finish editing process
     */
    override fun commit() {
        // The base commit runs first, and the texts are refreshed afterwards from the same config.
        super.commit()
        // 刷新最终文本
        viewLogic.updateTexts(rootView, rootView.context, config)
    }
}
