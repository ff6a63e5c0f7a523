/*
 * Backs the edit preview for the wooden fish widgets, choosing among four layouts by widget code
 * and driving a WoodenFishPreview view. User edits land in a lazily parsed WoodenFishConfig, and
 * each color setter passes the preview both the new value and the default config for that code.
 * The editor's control list is built from this same config. commit adds a tracking event that
 * records the chosen effect, sound and auto-tap state, and getWidgetKey serializes the config as
 * JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetListener

class CreativityWoodenFishEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {
    /**
     * Saved settings are parsed on first access; when parsing yields null, the defaults for this
     * widget code are used instead.
     */
    private val configLazy: Lazy<WoodenFishConfig> = lazy { controller.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.fromWidgetCode(controller.code) }
    /**
     * Looked up once, on first use, and then cached, so rootView must already contain the
     * woodenFishPreview id at that point.
     */
    private val previewLazy: Lazy<WoodenFishPreview> = lazy { rootView.findViewById<WoodenFishPreview>(R.id.woodenFishPreview) }
    
    private val config get() = configLazy.value
    private val preview get() = previewLazy.value
    override fun layoutResIdFor(code: String): Int { //大小尺寸不一样，布局可能不一样，这里需要根据不同code进行区分布局资源
        return when(code) {
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    /**
     * The first four entries are the config's own property objects; only the two color settings
     * are wrapped in new EditConfig values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor),
        )
    }

    /**
     * Runs the base commit first, then sends one tracking event. currentWidgetName falls back to
     * an empty string when the unlock info, its weak reference or the activity is absent.
     */
    override fun commit() {
        super.commit()
        EventTracker.send(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = StringDecoder.decode(""),
                effect = config.specialEffects.effectName,
                voice = config.sound.soundName,
                auto = StringDecoder.decode(if (config.autoClick.auto) "" else ""),
                currentWidgetName = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText() ?: "",
                catalogId = controller.code
            )
        )
    }

    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * A fresh default config is built from the code on every call, and its background color is
     * passed to the preview alongside the choice.
     */
    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        preview.setBackgroundColor2(choose, WoodenFishConfig.fromWidgetCode(controller.code).backgroundColor)
    }

    /**
     * Follows the same pattern for text color: the choice is stored in config, then shown together
     * with the code's default text color.
     */
    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        preview.setTextColor2(bean, WoodenFishConfig.fromWidgetCode(controller.code).textColor)
    }

    /**
     * Only forwards the title to the preview; config.sound is not changed here.
     */
    override fun setSound(title: String) {
        preview.setSound(title)
    }

    override fun setEventHandler(listener: WidgetListener) {

    }

    /**
     * Applies the whole stored config to the preview in one call, with the code's defaults as the
     * second argument.
     */
    override fun initData(context: Context) {
        val default = WoodenFishConfig.fromWidgetCode(controller.code)
        preview.applyConfig(config, default)
    }

    override fun setIconSize(size: Int) {
        /**ignore*/
    }

    /**
     * The argument is not used; auto-tap follows config.autoClick.auto instead.
     */
    override fun setAutoRefresh(autoRefresh: Boolean) {
        preview.setAutoTap(config.autoClick.auto)
    }

    /**
     * Reads the click text from config, so the new text must already be stored there before this
     * is called.
     */
    override fun updateCustomText() {
        preview.setText(config.clickText.text)
    }
}
