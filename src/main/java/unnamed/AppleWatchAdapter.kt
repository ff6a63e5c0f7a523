/*
 * Renders an Apple-style status panel or watch-face widget. It inflates a layout, fills it through
 * XPanelIOSStyleLogic with the widget's saved config, captures the view and passes the capture to
 * updatePictures. bindWidget stores the context and draws once, and each DeviceStatusEvent redraws
 * on the main thread. Until bindWidget has run, a redraw does nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 苹果风格状态面板（彩色 4x2）与表盘小部件
 */
class AppleWatchAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    private var context: Context? = null
    private val logic = XPanelIOSStyleLogic()

    private fun updateWidgetView() {
        val context = context ?: return
        // The dial code selects the watch layout and XPanelAppleWatchConfig; every other code gets
        // the colour 4x2 layout and XPanelConfig.
        val isWatch = widgetInfo.code == WidgetType.XPanel_Dial_AppleWatch.code
        val view = LayoutInflater.from(context).inflate(
            if (isWatch) R.layout.view_widget_xpanel_applewatch_22_1_preview else R.layout.view_widget_xpanel_color_42_1, null
        )
        // When parseConfig returns null, a default is used: a plain XPanelAppleWatchConfig for the
        // dial, or XPanelConfig.forWidgetCode for the panel.
        val config = if (isWatch) widgetInfo.parseConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        else widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(widgetInfo.code)
        // collectTextViews runs first on the new view. The later calls set content, avatar,
        // background colour, background image alpha and text colour.
        logic.run {
            collectTextViews(view)
            updateAll(view, widgetInfo)
            updateDialAvatar(view, config, widgetInfo)
            updateBackground(view, config.backgroundColor, widgetInfo)
            setBackgroundImage(view, config.alpha)
            updateColors(view, config.textColor, widgetInfo)
        }
        // The view is inflated with no parent. Its capture is the only item in the list given to
        // updatePictures.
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
