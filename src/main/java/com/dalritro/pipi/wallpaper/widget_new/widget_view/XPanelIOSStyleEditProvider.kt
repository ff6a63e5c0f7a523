/*
 * Runs the edit screen for iOS-style XPanel widgets, with an extra dial-avatar path for the
 * AppleWatch dial code. For that code the config is an XPanelAppleWatchConfig, which holds the
 * chosen avatar. getAvatars, onAvatarChanged, getEditConfigs and commit branch on that code. For
 * other codes only background, alpha and text colour are edited. commit reports a tracking event
 * that is labelled by the chosen avatar's item type.
 */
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

    /**
     * The AppleWatch dial code parses the watch-specific subtype, or builds a default one. Every
     * other code parses XPanelConfig, with defaults for the code. Both are exposed through config
     * as XPanelConfig.
     */
    private val configLazy = lazy {
        if (controller.code == WidgetType.XPanel_Dial_AppleWatch.code)
            controller.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        else
            controller.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(controller.code)
    }

    private val config: XPanelConfig
        get() = configLazy.value


    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * The list starts with two fixed entries of item type -1 and 0. One entry of item type 1
     * follows for each AppWatchEnum value except Default, in declaration order. For example, an
     * enum with four values including Default gives five entries.
     */
    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        val list = arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        for (type in AppWatchEnum.values()) {
            if (type == AppWatchEnum.Default) continue
            list.add(CustomAvatarBean(resName = type.resName, resId = type.resId, itemType = 1))
        }
        return list
    }

    override fun initData(context: Context) {
        // 获取 TextView
        logic.collectTextViews(rootView)

        // 初次刷新布局
        logic.updateAll(rootView, controller)

        // The avatar is drawn only for the dial code. The styles are then applied with background
        // first and text colour last, which differs from the order in the other XPanel editors.
        if (controller.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            onAvatarChanged()
        }
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
        applyColor(config.textColor)
    }

    /**
     * The whole config is passed, so the logic can read the avatar from it on the dial path.
     */
    override fun onAvatarChanged() {
        super.onAvatarChanged()
        logic.updateDialAvatar(rootView, config, controller)
    }

    /**
     * super runs first, before the colour is stored and applied.
     */
    override fun applyColor(bean: ColorBean) {
        super.applyColor(bean)
        config.textColor = bean
        logic.updateColors(rootView, bean, controller)
    }



    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        logic.updateBackground(rootView, choose, controller)
    }



    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        config.alpha = size
        logic.setBackgroundImage(rootView, size)
    }

    /**
     * Only the AppleWatch dial has its own preview. Every other code uses the colour 42 layout.
     */
    override fun layoutResIdFor(code: String): Int = when {
        code == WidgetType.XPanel_Dial_AppleWatch.code -> R.layout.view_widget_xpanel_applewatch_22_1_preview
        else -> R.layout.view_widget_xpanel_color_42_1
    }


    override fun getEditConfigs(): List<EditConfig> {
        // The type check makes the cast below succeed. Only then is the avatar option put at the
        // front of the list.
        return if (controller.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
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

    /**
     * Tracking happens only after super.commit, and only for the dial code with a watch config.
     */
    override fun commit() {
        super.commit()
        if (controller.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
            // 按所选表盘头像的类型上报埋点
            val unlockWay =
                when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                    // Item types 0 and 1 get their own labels. Every other type, including the -1
                    // entry from getAvatars, falls to the else branch.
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
            // If there is no unlock info, or the activity reference has been cleared, source and
            // fromPage fall back to empty strings.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    eventLabel = unlockWay,
                    source = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: "",
                    fromPage = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                    widgetCode = controller.code
                )
            )
        }
    }
}
