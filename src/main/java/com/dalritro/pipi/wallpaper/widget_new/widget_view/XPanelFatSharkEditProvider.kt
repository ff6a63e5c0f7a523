/*
 * Runs the edit screen for the fat-shark XPanel widget, working like the other XPanel editors. A
 * lazily parsed XPanelConfig holds text colour, background colour and alpha. XPanelFatSharkLogic
 * applies each change to the preview views, and the whole config is serialised as the widget key.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

/**
 * 胖鲨鱼小组件编辑
 * 使用 XPanelFatSharkLogic 处理布局、颜色和透明度
 */
class XPanelFatSharkEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {

    private val logic = XPanelFatSharkLogic()

    /**
     * Parsed from stored data on first use. If parsing gives null, it falls back to the defaults
     * for the current widget code. All later edits change this same object.
     */
    private val configLazy = lazy {
        controller.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.forWidgetCode(controller.code)
    }

    private val config: XPanelConfig get() = configLazy.value

    /**
     * The key is the JSON of the current config, so it changes whenever an edit setter runs.
     */
    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * The stored values are replayed through the setters after the views are collected and filled
     * in, so the first preview uses the saved styling.
     */
    override fun initData(context: Context) {
        // 收集全部 TextView
        logic.collectTextViews(rootView)

        // 初始化视图内容
        logic.updateViews(rootView, controller)

        // 应用初始样式
        applyColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColors(bean, controller)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, controller)
    }

    /**
     * The slider value that reaches this icon-size override is saved as alpha and applied to the
     * background, not to any icon.
     */
    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        config.alpha = size
        logic.setBackgroundAlpha(rootView, size)
    }

    /**
     * Only the 42 and 44 codes are matched here. Every other code gets the 22 preview layout.
     */
    override fun layoutResIdFor(code: String): Int = when {
        code == WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
        code == WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
        else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
    }

    override fun isValidKey(code: String): Boolean = true

    /**
     * The editor options are listed in this order: text colour, background colour, alpha.
     */
    override fun getEditConfigs(): List<EditConfig> =
        listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
}
