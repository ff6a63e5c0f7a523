/*
 * Runs the edit screen for the dinosaur XPanel widget. It loads the saved XPanelConfig and sends
 * text colour, background colour and background alpha to the preview through XPanelDinosaurLogic.
 * Each setter records its value in the one shared config and updates the view, so the serialised
 * key matches what the preview shows.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

/**
 * 恐龙小组件编辑
 * 使用XPanelDinosaurLogic进行逻辑处理
 */
class XPanelDinosaurEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {

    private val logic = XPanelDinosaurLogic()

    /**
     * Built once on first access. If no stored config can be parsed, the defaults for the current
     * widget code are used. Every setter changes this same instance.
     */
    private val configLazy = lazy {
        controller.parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.forWidgetCode(controller.code)
    }

    private val config: XPanelConfig
        get() = configLazy.value


    /**
     * Serialises the live config, so the key includes every edit made so far.
     */
    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * Text views are collected before any refresh or style call. The stored values then go back
     * through the setters, which write them into config unchanged and paint the preview.
     */
    override fun initData(context: Context) {
        // 获取 TextView
        logic.collectTextViews(rootView)

        // 初次刷新布局
        logic.refresh(rootView, controller)

        // 初次应用样式
        applyColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, controller)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, controller)
    }

    /**
     * The icon-size slot is used here for background alpha. The value goes to super, is stored as
     * config.alpha and is applied to the background.
     */
    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        config.alpha = size
        logic.updateBackgroundAlpha(rootView, size)
    }

    /**
     * The 42 and 44 codes each get their own layout. Any other code, including an unknown one,
     * gets the 22 layout.
     */
    override fun layoutResIdFor(code: String): Int = when {
        code == WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
        code == WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
        else -> R.layout.view_widget_xpanel_dinosaur_22_1
    }

    override fun isValidKey(code: String): Boolean = true

    override fun getEditConfigs(): List<EditConfig> =
        listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
}
