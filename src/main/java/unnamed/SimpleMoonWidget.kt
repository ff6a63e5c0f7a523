/*
 * Renders a home-screen widget by inflating an ordinary view, filling it with cached weather,
 * capturing it as a bitmap, and pushing that bitmap plus click targets through RemoteViews.
 * bindWidget stores the Context, draws once, then registers a weather request whose callback
 * redraws for this widget's id. The EventBus subscriber also redraws on matching device status
 * changes. Each redraw rebuilds the view and RemoteViews from scratch, so updateWidget depends
 * only on the stored Context and the weather cache.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SimpleMoonWidget(
    widgetId: Int,
    widgetInfo: ResourceConfigEntity
) : BaseWidgetAdapter(widgetId, widgetInfo) {

    private val viewBinder = WidgetViewBinder()

    /**
     * Set in bindWidget; until then updateWidget returns without drawing.
     */
    private var context: Context? = null;

    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(id: Int, locationWeather: WeatherFetcher.LocationWeather) {
            // The id check drops weather results addressed to other widgets, so only this
            // instance's result causes a redraw.
            if (this@SimpleMoonWidget.widgetId == id) {
                updateWidget()
            }
        }
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        bindInfo: WidgetInfo,
        widgetInfo: ResourceConfigEntity
    ) {
        this.context = context;
        // Drawing before the request shows the widget at once. Weather appears only if the cache
        // already holds a result for this id.
        updateWidget();
        WeatherQueryManager.INSTANCE.addRequest(widgetId, null, 4, weatherListener)
    }

    private fun updateWidget() {
        val context = this.context ?: return
        val widgetView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)

        viewBinder.bindView(widgetView)

        val weatherResult: WeatherFetcher.LocationWeather? =
            WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
        // With no cached result, the view is captured with its weather fields left unfilled.
        if (weatherResult != null) {
            viewBinder.bindWeather(widgetView, weatherResult)
        }
        val widgetRemoteView: RemoteViews =
            createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)


        // RemoteViews cannot host the inflated view itself, so a bitmap capture of it becomes the
        // ivBg image.
        widgetRemoteView.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.captureViewForWidget(widgetView, widgetInfo)
        )
        // Each icon gets its own pending click intent, all sharing widgetId as the id passed in.
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivTel,
            widgetId,
            WidgetUtils.createWebIntent()
        )
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivSms,
            widgetId,
            WidgetUtils.getDefaultBrowserIntent()
        )
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivWechat,
            widgetId,
            WidgetUtils.createComponentIntent()
        )
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivAlipay,
            widgetId,
            WidgetUtils.createBrowseIntent()
        )
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivWangyiyun,
            widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivKuaishou,
            widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.KUAI_SHOU.appPackage)
        )
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.ivDouyin,
            widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // The root click passes widgetId + 1000 instead of widgetId, so its id differs from the
        // icon clicks' id; for example, widget 7 gives 1007.
        WidgetUtils.setPendingClickIntent(
            widgetRemoteView,
            context,
            R.id.rootView,
            widgetId + 1000,
            WidgetUtils.createWidgetPickerIntent()
        )
        // Replaces this widget's whole content with the freshly built views on every call.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, widgetRemoteView)
    }

    /**
     * Delivered on the main thread. It redraws only when the event's status holds all three
     * decoded values, in any order, and ignores events missing any of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.status.containsAll(
                listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        ) {
            updateWidget()
        }
    }

}
