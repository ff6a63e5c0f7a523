/*
 * Edits an XPanel widget's text colour, background colour and alpha, keeping them in an
 * XPanelConfig that also serves, as JSON, as the widget key. Each setter writes into the config
 * and then updates the preview through XPanelCoolViewLogic. initData binds the logic, swaps in a
 * saved config when the controller can parse one, and replays its colours through the setters.
 */
package unnamed

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class XPanelCoolWidgetSettings(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {
    private val viewLogic = XPanelCoolViewLogic(resourceConfig)
    /**
     * Defaults for this widget code, which initData replaces when a saved config exists.
     */
    private var config: XPanelConfig = XPanelConfig.forWidgetCode(resourceConfig.code)
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }
    override fun isValidKey(code: String): Boolean {
        return true
    }
    override fun applyColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColors(bean)
    }
    override fun setIconSize(i: Int) {
        super.setIconSize(i)
        // The icon-size value doubles as the background alpha, so 80 goes into config.alpha and
        // sets the background level.
        config.alpha = i
        viewLogic.updateBackgroundLevel(i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun initData(context: Context) {
        viewLogic.bind(rootView, controller)
        viewLogic.refreshAll()
        val config = controller.parseConfig(XPanelConfig::class.java)
        if (config != null) {
            this.config = config
        }
        // Replaying through the setters writes the values back into config and redraws the
        // preview.
        applyColor(this.config.textColor)
        setBackgroundChoose(this.config.backgroundColor)
    }

    /**
     * Only XPanel_Cool_42 and XPanel_Cool_44 get their own preview, and any other code falls back
     * to the 22 layout.
     */
    override fun layoutResIdFor(code: String): Int {
        return if (code == WidgetType.XPanel_Cool_42.code) {
            R.layout.layout_widget_xpanel_cool_42_1_preview
        } else if (code == WidgetType.XPanel_Cool_44.code) {
            R.layout.layout_widget_xpanel_cool_44_1_preview
        } else {
            R.layout.layout_widget_xpanel_cool_22_1_preview
        }
    }
    override fun setBackgroundChoose(chose: BackgroundColorChoose) {
        this.config.backgroundColor = chose
        viewLogic.updateBackgroundColor(chose)
    }
}
