/*
 * Draws the fat shark panel widget in three sizes by inflating a normal view, styling it through
 * the logic object, capturing it as a bitmap and setting that bitmap into RemoteViews. bindWidget
 * stores the context and draws; each DeviceStatusEvent redraws with that stored context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 胖鲨系列（2x2、4x2、4x4）小部件
 */
class XPanelFatSharkWidget(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    /**
     * Null until bindWidget sets it; updateWidgetView draws nothing while it is null.
     */
    private var context: Context? = null
    private val logic = XPanelFatSharkLogic()

    private fun updateWidgetView() {
        if (context == null) {
            return
        }
        // Codes other than 42 and 44 fall back to the 2x2 layout.
        val view = LayoutInflater.from(context).inflate(
            when (widgetInfo.code) {
                WidgetType.XPanel_Fat_Shark_42.code -> {
                    R.layout.view_widget_xpanel_fat_shark_42_1
                }

                WidgetType.XPanel_Fat_Shark_44.code -> {
                    R.layout.view_widget_xpanel_fat_shark_44_1
                }

                else -> {
                    R.layout.view_widget_xpanel_fat_shark_22_1
                }
            }, null
        )
        // Uses defaults for this code when no stored config parses, so config is never null here.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java)?:XPanelConfig.forWidgetCode(widgetInfo.code)
        logic.run {

            // collectTextViews runs first; updateTextColors, called after it, takes no view
            // argument.
            collectTextViews(view)
            updateViews(view, widgetInfo)
            updateTextColors(config.textColor, widgetInfo)
            updateBackgroundColor(view, config.backgroundColor, widgetInfo)
            setBackgroundAlpha(view, config.alpha)
        }
        // The RemoteViews layout matches the inflated size, with the same 2x2 fallback.
        val remoteViews = createRemoteViews(
            context!!,
            when (widgetInfo.code) {
                WidgetType.XPanel_Fat_Shark_42.code -> {
                    R.layout.layout_widget_xpanel_fat_shark_42_1
                }

                WidgetType.XPanel_Fat_Shark_44.code -> {
                    R.layout.layout_widget_xpanel_fat_shark_44_1
                }

                else -> {
                    R.layout.layout_widget_xpanel_fat_shark_22_1
                }
            }
        )
        // All styling reaches the screen only through this single bitmap on bg.
        remoteViews.setImageViewBitmap(R.id.bg, WidgetUtils.captureViewForWidget(view, widgetInfo))
        // Only the 42 and 44 sizes wire the cellular and Wi-Fi icons.
        if (widgetInfo.code != WidgetType.XPanel_Fat_Shark_22.code) {
            //蜂窝
            WidgetUtils.setPendingClickIntent(remoteViews, context!!, R.id.ivCellular, widgetId, WidgetUtils.createHomeIntent())
            //无线
            WidgetUtils.setPendingClickIntent(remoteViews, context!!, R.id.ivWifi, widgetId, WidgetUtils.createNewTaskIntent())
        }

        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context!!, widgetId))

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }


    /**
     * Redraws on any device status change; the event's content is not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidgetView()
    }


    override fun bindWidget(
        context: Context,
        widgetV1: AppWidgetManager,
        host: WidgetInfo,
        config: ResourceConfigEntity
    ) {
        // Stored before the redraw, or updateWidgetView would return without drawing.
        this.context = context
        updateWidgetView()
    }


}
