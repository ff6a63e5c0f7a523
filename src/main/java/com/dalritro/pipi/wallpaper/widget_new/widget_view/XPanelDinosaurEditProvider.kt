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

    private val configLazy = lazy {
        getController().parseConfig(XPanelConfig::class.java)
            ?: XPanelConfig.forWidgetCode(getController().code)
    }

    private val config: XPanelConfig
        get() = configLazy.value


    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun initView(context: Context) {
        // 获取 TextView
        logic.collectTextViews(getRootView())

        // 初次刷新布局
        logic.refresh(getRootView(), getController())

        // 初次应用样式
        applyColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, getController())
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(getRootView(), choose, getController())
    }

    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        config.alpha = size
        logic.updateBackgroundAlpha(getRootView(), size)
    }

    override fun getLayoutId(code: String): Int = when {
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
