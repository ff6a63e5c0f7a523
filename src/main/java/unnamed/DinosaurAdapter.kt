/*
 * Renders a dinosaur status-panel widget as a picture. bindWidget keeps the context and draws
 * once, and each DeviceStatusEvent received on the main thread draws it again. A draw inflates the
 * layout for the widget's size code, applies the stored or default panel settings through the
 * panel logic, captures the view as an image and hands it to updatePictures.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 恐龙系列（2x2、4x2、4x4）状态面板小部件
 */
class DinosaurAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    /**
     * Null until bindWidget runs; before that updateWidgetView returns at once, so a status event
     * arriving first changes nothing.
     */
    private var context: Context? = null
    private val logic = XPanelDinosaurLogic()

    private fun updateWidgetView() {
        val context = context ?: return
        // Any code other than the 4x2 and 4x4 ones falls back to the 2x2 layout.
        val view = LayoutInflater.from(context).inflate(
            when (widgetInfo.code) {
                WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
                WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
                else -> R.layout.view_widget_xpanel_dinosaur_22_1
            }, null
        )
        // When parseConfig yields null, the defaults for this widget's code supply text color,
        // background color and alpha.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(widgetInfo.code)
        logic.run {
            collectTextViews(view)
            refresh(view, widgetInfo)
            updateTextColor(config.textColor, widgetInfo)
            updateBackgroundColor(view, config.backgroundColor, widgetInfo)
            updateBackgroundAlpha(view, config.alpha)
        }
        // The captured view goes in as a one-item list.
        updatePictures(context, listOf(WidgetUtils.captureViewForWidget(view, widgetInfo)))
    }

    /**
     * Delivered on the main thread, where the view is inflated and drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidgetView()
    }

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        this.context = context
        updateWidgetView()
    }
}
