/*
 * Renders a battery widget as a picture. On bind and on each DeviceStatusEvent it receives on the
 * main thread, it builds a fresh BatteryViewLogic view. It applies the battery level and the
 * configured or default colors and alpha, captures the view and passes the image to
 * updatePictures. The context saved at bind is needed first, so an event before any bind does
 * nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 电池类小部件：药丸、熊猫、怪脸、表情、奶茶熊
 */
class XPanelPillAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    private var context: Context? = null

    private fun updateWidgetView() {
        val context = context ?: return
        val logic = BatteryViewLogic(widgetInfo)
        val view = logic.createView(context, widgetInfo)
        // Falls back to BatteryCustomConfig's defaults for the widget code when parsing gives
        // null.
        val config = widgetInfo.parseConfig(BatteryCustomConfig::class.java) ?: BatteryCustomConfig.getDefaultConfig(widgetInfo.code)
        logic.updateBatteryLevel()
        logic.updateTextColor(config.textColor)
        logic.updateBackgroundColor(config.backgroundColor)
        logic.updateBackgroundAlpha(config.alpha)
        updatePictures(context, listOf(WidgetUtils.captureViewForWidget(view, widgetInfo)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidgetView()
    }

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        this.context = context
        updateWidgetView()
    }
}
