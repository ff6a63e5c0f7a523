/*
 * Renders an Alipay or WeChat quick-start widget. The shared view logic builds and binds the view,
 * which is then styled from the widget's stored custom config, or from the defaults for its code,
 * and captured into one bitmap. The click target depends on whether a launch intent for the chosen
 * app exists.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

/**
 * 支付宝/微信快捷启动（2x2、4x2、4x4）：点击打开对应应用，未安装时打开详情
 */
class QuickStartAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config, false) {

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        val logic = QuickStartAlipayOrWeChatViewLogic()
        val view = logic.createView(context, config)
        // A config that does not parse falls back to the defaults for this widget code.
        val customConfig = config.parseConfig(QuickStartCustomConfig::class.java) ?: QuickStartCustomConfig.ofWidgetType(config.code)
        logic.bindViews(context, view, config)
        logic.updateTextColor(view, customConfig.textColor)
        logic.updateBackgroundImage(view, customConfig.alpha)
        // The second color is always the default for the code, whatever the custom config holds.
        logic.updateBackground(view, customConfig.backgroundColor, QuickStartCustomConfig.ofWidgetType(config.code).backgroundColor)

        // Only the three Alipay codes pick Alipay; any other code, WeChat or not, gets WeChat.
        val app = when (config.code) {
            WidgetType.Quick_Start_Alipay_22.code, WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_Alipay_44.code -> AppEnum.ZHI_FU_BAO
            else -> AppEnum.WEI_XIN
        }
        val launch = WidgetUtils.createShortcutIntent(app.appPackage)
        val click = if (launch != null) {
            // Using widgetId as the request code keeps each widget's PendingIntent separate;
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
            PendingIntent.getActivity(context, widgetId, launch, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            getDetailPendingIntent(context, widgetId)
        }
        // The widget shows one captured bitmap of the view rather than live views, so any later
        // change needs another bind.
        updatePictures(context, listOf(WidgetUtils.captureViewForWidget(view, config)), click = click)
    }
}
