/*
 * Builds the edit preview for the Alipay and WeChat quick-start widgets and keeps the widget's
 * config in step with every edit. The config is read from the controller the first time it is
 * needed. initData binds the views and then replays the saved text color, alpha and background
 * through the same setters the editor calls. Each setter writes its value into config and then
 * hands it to the view logic, so getWidgetKey always returns the latest edits as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

class QuickStartAlipayOrWeChatEditProvider(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {

    /**
     * Defaults for the resource's code, never edited; updateBackground gets its background color
     * as the reference value.
     */
    private val sourceConfig = QuickStartCustomConfig.ofWidgetType(resourceConfig.code)

    /**
     * On first access the saved config is parsed from the controller; a null result falls back to
     * defaults for the controller's code, so config is never null.
     */
    private val configLazy = lazy {
        controller.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.ofWidgetType(controller.code)
    }

    private val config get() = configLazy.value

    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun layoutResIdFor(key: String): Int {
        // The Alipay and WeChat 42 codes share one layout, as do their 44 codes; any other key
        // gets the 22 layout.
        return when(key) {
            // 支付宝
            WidgetType.Quick_Start_Alipay_42.code -> R.layout.view_widget_quick_start_alipay_or_wechat_42
            WidgetType.Quick_Start_Alipay_44.code -> R.layout.view_widget_quick_start_alipay_or_wechat_44
            // 微信
            WidgetType.Quick_Start_WeChat_42.code -> R.layout.view_widget_quick_start_alipay_or_wechat_42
            WidgetType.Quick_Start_WeChat_44.code -> R.layout.view_widget_quick_start_alipay_or_wechat_44
            else -> R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun initData(context: Context) {
        // Views are bound before the three setters run, because each of them updates rootView
        // through viewLogic.
        viewLogic.bindViews(context, rootView, controller)
        applyColor(config.textColor)
        setIconSize(config.alpha)
        setBackgroundChoose(config.backgroundColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun setBackgroundChoose(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        viewLogic.updateBackground(rootView, colorChoose, sourceConfig.backgroundColor)
    }

    override fun applyColor(colorBean: ColorBean) {
        config.textColor = colorBean
        viewLogic.updateTextColor(rootView, colorBean)
    }

    /**
     * The value arriving as iconSize is stored as alpha and drives the background image, not an
     * icon.
     */
    override fun setIconSize(iconSize: Int) {
        super.setIconSize(iconSize)
        config.alpha = iconSize
        viewLogic.updateBackgroundImage(rootView, iconSize)
    }


}
