package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

/**
 * iOS 风格小组件编辑
 * 使用XPanelIOSStyleLogic进行逻辑处理
 */
class XPanelIOSStyleEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {


    private val logic = XPanelIOSStyleLogic()

    private val configLazy = lazy {
        if (getController().code == WidgetType.XPanel_Dial_AppleWatch.code)
            getController().parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        else
            getController().parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(getController().code)
    }

    private val config: XPanelConfig
        get() = configLazy.value


    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        val list = arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        for (type in AppWatchEnum.values()) {
            if (type == AppWatchEnum.Default) continue
            list.add(CustomAvatarBean(imagePath = type.resName, imageRes = type.resId, itemType = 1))
        }
        return list
    }

    override fun initView(context: Context) {
        // 获取 TextView
        logic.collectTextViews(getRootView())

        // 初次刷新布局
        logic.updateAll(getRootView(), getController())

        if (getController().code == WidgetType.XPanel_Dial_AppleWatch.code) {
            showBackgroundPicker()
        }
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
        applyColor(config.textColor)
    }

    override fun showBackgroundPicker() {
        super.showBackgroundPicker()
        logic.updateDialAvatar(getRootView(), config, getController())
    }

    override fun applyColor(bean: ColorBean) {
        super.applyColor(bean)
        config.textColor = bean
        logic.updateColors(getRootView(), bean, getController())
    }



    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        logic.updateBackground(getRootView(), choose, getController())
    }



    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        config.alpha = size
        logic.setBackgroundImage(getRootView(), size)
    }

    override fun getLayoutId(code: String): Int = when {
        code == WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
        else -> R.layout.view_widget_xpanel_color_42_1
    }


    override fun getEditConfigs(): List<EditConfig> {
        return if (getController().code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            listOf(
                (config as XPanelAppleWatchConfig).avatar,
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
                EditConfig.TextColor(config.textColor),
            )
        }
    }

    override fun onSave() {
        super.onSave()
        if (getController().code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // 按所选表盘头像的类型上报埋点
            val unlockWay =
                when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                    0 -> {
                        StringDecoder.decode("")
                    }

                    1 -> {
                        StringDecoder.decode("")
                    }

                    else -> {
                        StringDecoder.decode("")
                    }
                }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    eventLabel = unlockWay,
                    source = WidgetDetailAct.detailParams?.source ?: "",
                    fromPage = WidgetDetailAct.detailParams?.activityRef?.get()?.getPageName() ?: "",
                    widgetCode = getController().code
                )
            )
        }
    }
}
