/*
 * Edits a classic X panel widget's text color, background and alpha. Each setter writes its value
 * into the config and pushes it to XPanelClassicWhiteLogic. getWidgetKey serializes that config to
 * JSON. initData binds the logic to the root view and refreshes it. It then replays the stored
 * values through the same setters so the preview matches the config.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

/**
 * 经典白 X 面板的编辑：文字颜色、背景、不透明度
 */
class XPanelClassicEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {
    private val viewLogic = XPanelClassicWhiteLogic(entity)
    /**
     * The parsed config is used when present; XPanelConfig.forWidgetCode supplies defaults for the
     * entity's code when parsing gives null.
     */
    private val config: XPanelConfig = entity.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(entity.code)

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * The three edit controls start from the config's current values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.TextColor(config.textColor),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * Any code other than the 42 and 44 variants gets the 22 layout.
     */
    override fun layoutResIdFor(code: String): Int = when (code) {
        WidgetType.XPanel_Classic_42.code -> R.layout.view_widget_xpanel_classic_42_1
        WidgetType.XPanel_Classic_44.code -> R.layout.view_widget_xpanel_classic_44_1
        else -> R.layout.view_widget_xpanel_classic_22_1
    }

    override fun initData(context: Context) {
        viewLogic.bindView(rootView, controller)
        viewLogic.updateAll()
        applyColor(config.textColor)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    /**
     * Stores the value as config.alpha and applies it as the background alpha.
     */
    override fun setIconSize(alpha: Int) {
        config.alpha = alpha
        viewLogic.setBackgroundAlpha(alpha)
    }
}
