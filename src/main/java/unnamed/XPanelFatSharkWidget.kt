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
class XPanelFatSharkWidget(screenWidth: Int, config: WidgetConfig2) : BaseWidgetAdapter(screenWidth, config) {

    private var context: Context? = null
    private val logic = XPanelFatSharkLogic()

    private fun updateWidgetView() {
        if (context == null) {
            return
        }
        val view = LayoutInflater.from(context).inflate(
            when (getWidgetInfo().getCode()) {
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
        val config = getWidgetInfo().parseConfig(XPanelConfig::class.java)?:XPanelConfig.forWidgetCode(getWidgetInfo().getCode())
        logic.run {

            collectTextViews(view)
            updateViews(view, getWidgetInfo())
            updateTextColors(config.textColor, getWidgetInfo())
            updateBackgroundColor(view, config.backgroundColor, getWidgetInfo())
            setBackgroundAlpha(view, config.alpha)
        }
        val remoteViews = createRemoteViews(
            context!!,
            when (getWidgetInfo().getCode()) {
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
        remoteViews.setImageViewBitmap(R.id.bg, WidgetRenderHelper.createBackgroundBitmap(view, getWidgetInfo()))
        if (getWidgetInfo().getCode() != WidgetType.XPanel_Fat_Shark_22.code) {
            //蜂窝
            WidgetRenderHelper.setPendingClickIntent(remoteViews, context!!, R.id.ivCellular, getWidgetId(), WidgetRenderHelper.createHomeIntent())
            //无线
            WidgetRenderHelper.setPendingClickIntent(remoteViews, context!!, R.id.ivWifi, getWidgetId(), WidgetRenderHelper.createNewTaskIntent())
        }

        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context!!, getWidgetId()))

        AppWidgetManager.getInstance(context).updateAppWidget(getWidgetId(), remoteViews)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        updateWidgetView()
    }


    override fun bindWidget(
        context: Context,
        widgetV1: AppWidgetManager,
        host: WidgetHost,
        config: WidgetConfig2
    ) {
        this.context = context
        updateWidgetView()
    }


}
