/*
 * Renders an XPanel home-screen widget by inflating an ordinary view, drawing it into a bitmap and
 * setting that bitmap into RemoteViews. bindWidget must run first: it inflates the view that fits
 * the widget code, binds it to viewLogic, parses the stored XPanelConfig and applies the colors
 * and alpha. After that, each DeviceStatusEvent updates the matching indicators in viewLogic and
 * renders again. viewLogic's bound view is the shared state that both paths draw from.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidgetProvider(widgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(widgetId, config) {

    private val viewLogic = XPanelCoolViewLogic(config)

    /**
     * This starts from the defaults for the widget code. bindWidget replaces it with the parsed
     * config when one is stored.
     */
    private var config: XPanelConfig = XPanelConfig.forWidgetCode(config.code)


    private fun refreshWidget() {
        // Until a view is bound there is nothing to draw, so no widget update is pushed.
        val rootView = viewLogic.rootView ?: return
        val context = rootView.context
        // The remote layout, pixel size and bitmap depend on widgetInfo.code. Any code other than
        // XPanel_Cool_44 and XPanel_Cool_42 uses the square 22 layout.
        val views: RemoteViews = if (widgetInfo.code == WidgetType.XPanel_Cool_44.code) {
            val remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_cool_44_1)
            val w = context.resources.getDimensionPixelSize(R.dimen.gt34)
            val h = context.resources.getDimensionPixelSize(R.dimen.gti5)
            val bitmap = WidgetUtils.drawViewToBitmap(rootView, w, h)
            remoteViews.setImageViewBitmap(R.id.bg, bitmap)
            remoteViews
        } else if (widgetInfo.code == WidgetType.XPanel_Cool_42.code) {
            val remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_cool_42_1)
            val w = context.resources.getDimensionPixelSize(R.dimen.ytx5)
            val h = context.resources.getDimensionPixelSize(R.dimen.gt34)
            val bitmap = WidgetUtils.drawViewToBitmap(rootView, h, w)
            remoteViews.setImageViewBitmap(R.id.bg, bitmap)
            remoteViews
        } else {
            val remoteViews = createRemoteViews(context, R.layout.layout_widget_xpanel_cool_22_1)
            val size = context.resources.getDimensionPixelSize(R.dimen.yteu)
            val bitmap = WidgetUtils.drawViewToBitmap(rootView, size, size)
            remoteViews.setImageViewBitmap(R.id.bg, bitmap)
            remoteViews
        }
        // The four clock text views are part of the remote layout, so the configured color is set
        // on them at every refresh.
        val textColor = viewLogic.getTextColor(config.textColor)
        views.setTextColor(R.id.textClock1, textColor)
        views.setTextColor(R.id.textClock2, textColor)
        views.setTextColor(R.id.textClock3, textColor)
        views.setTextColor(R.id.textClock4, textColor)
        // The cellular and Wi-Fi cells each launch a different activity through their own
        // PendingIntent.
        views.setOnClickPendingIntent(
            R.id.clickCellular,
            PendingIntent.getActivity(
                context,
                100,
                WidgetUtils.createHomeIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        views.setOnClickPendingIntent(
            R.id.clickWifi, PendingIntent.getActivity(
                context,
                100,
                WidgetUtils.createNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // A tap elsewhere on the root opens the detail screen for this widget id.
        views.setOnClickPendingIntent(
            R.id.rootView,
            getDetailPendingIntent(context, widgetId)
        )
        // Replaces the entire widget content for this id with the RemoteViews just built.
        AppWidgetManager.getInstance(context).updateAppWidget(
            widgetId, views
        )
    }


    /**
     * EventBus delivers on the main thread, so the view updates and bitmap drawing run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Every matching update reads the same shared monitor state.
        val deviceStatus = NewAppWidgetManager.monitorState
        event.status.forEach {
            // Each status string is first bucketed by its hash and then compared in full with a
            // decoded constant before its update runs. Strings that match no case are ignored.
            when (it.hashCode()) {
                -2073023462 -> if (it == StringDecoder.decode("")) viewLogic.updateWifi(deviceStatus)
                -1230948798 -> if (it == StringDecoder.decode("")) viewLogic.updateBattery(deviceStatus)
                -304228735 -> if (it == StringDecoder.decode("")) viewLogic.updateBluetooth(deviceStatus)
                -113107106 -> if (it == StringDecoder.decode("")) viewLogic.updateBrightness(deviceStatus)
                1978576933 -> if (it == StringDecoder.decode("")) viewLogic.updateCellular(deviceStatus)
            }
        }
        // Renders once after all statuses are applied, even when none matched.
        refreshWidget()
    }


    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: WidgetInfo,
        config: ResourceConfigEntity
    ) {
        // The inflated layout is picked from config.code, while refreshWidget picks its remote
        // layout from widgetInfo.code. The two must agree, or the drawn bitmap will not fit the
        // remote layout.
        val view = if (config.code == WidgetType.XPanel_Cool_44.code) {
            View.inflate(context, R.layout.view_xpanel_cool_44_1, null)
        } else if (config.code == WidgetType.XPanel_Cool_42.code) {
            View.inflate(context, R.layout.view_xpanel_cool_42_1, null)
        } else {
            View.inflate(context, R.layout.view_xpanel_cool_22_1, null)
        }
        viewLogic.bind(view, config)
        // The parameter named config shadows this property, which is why the receiver is
        // qualified. If parsing returns null, the defaults for widgetInfo.code are used.
        this@XPanelWidgetProvider.config =
            config.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(widgetInfo.code)
        // Indicators are refreshed before text color, background color and alpha are applied.
        // refreshWidget runs last, so the bitmap includes all of them.
        viewLogic.refreshAll()
        viewLogic.updateTextColors(this.config.textColor)
        viewLogic.updateBackgroundColor(this.config.backgroundColor)
        viewLogic.updateBackgroundLevel(this.config.alpha)
        refreshWidget()
    }

}
