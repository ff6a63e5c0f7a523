/*
 * Runs the editor for a smart panel widget drawn by an XPanelSmartView. The avatar, custom text,
 * background color, background alpha and text color come from a lazily parsed XPanelSmartConfig,
 * or its default. Each setter writes the new value into the config before drawing it. initData
 * finds the view, replays all stored values through those setters, and then passes the battery
 * value from NewAppWidgetManager.monitorState. getAvatars fills the avatar picker, and commit
 * reports the avatar kind and custom text to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class XPanelSmartEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {

    /**
     * This stays null until initData finds it. Every update uses safe calls, so any change made
     * before then reaches the config only.
     */
    var view: XPanelSmartView? = null

    /**
     * If parsing returns null, the default config is used. The setters mutate this single
     * instance.
     */
    private val config: XPanelSmartConfig by lazy {
        controller.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
    }

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * The avatar and text entries are the config's own objects. The last three entries are new
     * wrappers around config values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
            config.avatar,
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )

    override fun layoutResIdFor(code: String): Int = R.layout.view_widget_xpanel_smart_42_1

    override fun initData(context: Context) {
        // This lookup must come before the calls below, because they reach the view through the
        // nullable field.
        view = rootView.findViewById<XPanelSmartView>(R.id.smartView)
        onAvatarChanged()
        updateCustomText()
        applyColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
        val monitorState = NewAppWidgetManager.monitorState
        view?.setBattery(monitorState.getColumn)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        // The background ImageView is looked up again on every call. The lambda sets the default
        // config's background resource and is handed to BackgroundColorHelper alongside the chosen
        // color.
        val bg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg)
        val default = XPanelSmartConfig.createDefault()
        BackgroundColorHelper.applyColor(
            rootView.context,
            bg,
            config.backgroundColor
        ) { bg.setImageResource(default.backgroundColor.resId) }
    }

    override fun setIconSize(alpha: Int) {
        super.setIconSize(alpha)
        config.alpha = alpha
        val bg = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.bg)
        BackgroundAlphaSetter.applyAlpha(bg, config.alpha)
    }

    override fun applyColor(bean: ColorBean) {
        super.applyColor(bean)
        config.textColor = bean
        val default = XPanelSmartConfig.createDefault()
        // A disabled color bean shows the default config's text color instead of its own color.
        if (bean.disable) {
            view?.setTextColor(default.textColor.color)
        } else {
            view?.setTextColor(bean.color)
        }
    }

    override fun updateCustomText() {
        super.updateCustomText()
        view?.setText(config.text.text)
    }

    override fun onAvatarChanged() {
        super.onAvatarChanged()
        val bean = config.avatar.customAvatarBean
        view?.setAvatar(bean)
    }

    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        // Items are ordered as: one itemType -1 entry, one itemType 0 entry, then one itemType 1
        // entry for each CustomAvatarEnum value in declaration order. For example, 5 enum values
        // give 7 items.
        var list: ArrayList<CustomAvatarBean> = arrayListOf(
            CustomAvatarBean(itemType = -1),
            CustomAvatarBean(itemType = 0)
        )
        for (customAvatarEnum in CustomAvatarEnum.values()) {
            list.add(CustomAvatarBean(resName = customAvatarEnum.resName, resId = customAvatarEnum.resId, itemType = 1))
        }
        return list
    }

    override fun commit() {
        super.commit()

        // The Default resName is checked first. A default avatar therefore gets its own label even
        // when its itemType is -1 or 0. After that come itemType -1, then itemType 0, then every
        // other case.
        val source = if (config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName)
            StringDecoder.decode("")
        else if (config.avatar.customAvatarBean.itemType == -1)
            StringDecoder.decode("")
        else if (config.avatar.customAvatarBean.itemType == 0)
            StringDecoder.decode("")
        else
            StringDecoder.decode("")

        // In this event, unlockWay carries the avatar label and selectInfo carries the custom
        // text.
        val msg = config.text.text

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = source,
                widgetCode = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText().orEmpty(),
                selectInfo = msg,
                type = controller.code
            )
        )
    }

}
