/*
 * Configures a battery widget whose layout and editable options depend on the controller's widget
 * code. Each edit goes to two places: it is stored in a BatteryCustomConfig, and it is pushed to
 * BatteryViewLogic to update the shown view. getWidgetKey serializes that config to JSON. initData
 * gives the root view to the view logic and refreshes the battery level, then replaces the default
 * config with a saved one and reapplies its colors.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/*
* 电池组件
* */
class BatteryWidget(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {

    /**
     * Starts as the default for the controller's code and is replaced in initData when a saved
     * config parses.
     */
    private var config = BatteryCustomConfig.getDefaultConfig(controller.code)
    private val viewLogic: BatteryViewLogic = BatteryViewLogic(resourceConfig)

    /**
     * Only the pill code passes this check, although layoutResIdFor maps several codes.
     */
    override fun isValidKey(key: String): Boolean {
        return  key == WidgetType.XPanel_Pill.code
    }

    /**
     * The key is the JSON of the current config, so it changes after every color, alpha or
     * background edit.
     */
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun applyColor(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(color)
    }

    /**
     * After the base class handles it, the size value is stored as the background alpha and
     * applied to the view.
     */
    override fun setIconSize(size: Int) {
        super.setIconSize(size)
        config.alpha = size
        viewLogic.updateBackgroundAlpha(size)
    }

    override fun setBackgroundChoose(backgroundColor: BackgroundColorChoose) {
        config.backgroundColor = backgroundColor
        viewLogic.updateBackgroundColor(backgroundColor)
    }

    /**
     * Each code gets its own editor list, e.g. XPanel_Mlik_TEA_BEAR_22 gets text color, background
     * and alpha, while an unmatched code gets an empty list.
     */
    override fun getEditConfigs(): List<EditConfig> {
            return when (controller.code) {

                WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Panda.code -> {
                    EditConfigs.singletonList(EditConfig.TextColor(config.textColor))
                }

                WidgetType.XPanel_Pill.code ->
                    listOf(EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor))

                WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code ->
                    listOf(EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))

                WidgetType.XPanel_Mlik_TEA_BEAR_22.code ->  {
                    listOf(EditConfig.TextColor(config.textColor), EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))
                }

                else -> emptyList()
            }
        }
        
    override fun initData(context: Context) {
        // The root view is attached before the update calls, which all go through viewLogic.
        viewLogic.widgetView = rootView
        viewLogic.updateBatteryLevel()
        // If parsing yields null, the default config stays and only the battery level has been
        // refreshed.
        val configK = controller.parseConfig(BatteryCustomConfig::class.java)
        if (configK != null) {
            this.config = configK
            // Reapplying goes through the setters, which write the values back into config as well
            // as onto the view.
            applyColor(configK.textColor)
            setBackgroundChoose(configK.backgroundColor)
        }
    }

    /**
     * Any key not listed, including an empty one, falls back to the pill layout.
     */
    override fun layoutResIdFor(deviceKey: String): Int {
        return when (deviceKey) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

}
