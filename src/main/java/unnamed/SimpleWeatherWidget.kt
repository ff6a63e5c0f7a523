/*
 * Drives a home-screen weather widget. Each refresh inflates a view off screen and applies the
 * stored text color, background color, alpha and the current weather result. It then captures the
 * view as a rounded bitmap and sends it as the background of RemoteViews to AppWidgetManager.
 * bindWidget must run first, since it stores the context, draws once and then registers with
 * WeatherQueryManager so later results redraw the widget.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

class SimpleWeatherWidget(
    appWidgetId: Int,
    resourceConfig: ResourceConfigEntity
) : BaseWidgetAdapter(
    appWidgetId,
    resourceConfig,
    false
) {

    /**
     * Stays null until bindWidget, and updateWidget returns early while it is null.
     */
    private var context: Context? = null
    private val weatherLogic = XPanelSimpleWeatherLogic()

    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(id: Int, locationWeather: WeatherFetcher.LocationWeather) {
            // Results for other widget ids are ignored, so only this widget's own request triggers
            // a redraw.
            if (widgetId != id) {
                return
            }
            updateWidget()
        }
    }

    private fun updateWidget() {
        val ctx = context ?: return
        val inflate = LayoutInflater.from(ctx)

        val contentView = inflate.inflate(
            if (widgetInfo.code == WidgetType.XPanel_Simple_Weather_42.code) {
                R.layout.view_widget_simple_weather_42_1
            } else {
                R.layout.view_widget_simple_weather_22_1
            }, null
        )
        // When the stored config cannot be parsed, the default for this widget code is used.
        val config =
            widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java)
                ?: XPanelSimpleWeatherConfig.forWidgetCode(widgetInfo.code)

        weatherLogic.run {
            collectTextViews(contentView)
            updateTextColor(config.textColor, widgetInfo)
            updateBackgroundColor(contentView, config.backgroundColor, widgetInfo)
            updateBackgroundAlpha(contentView, config.alpha)
            val locationWeather =
                WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
            refreshWeatherViews(contentView, widgetInfo, locationWeather)
        }

        val remoteViews = createRemoteViews(ctx,
            if (widgetInfo.code == WidgetType.XPanel_Simple_Weather_42.code) {
                R.layout.layout_widget_simple_weather_42_1
            } else {
                R.layout.layout_widget_simple_weather_22_1
            }
        )
        // A disabled text color means white for the clock text views.
        val textColor = if (config.textColor.disable) {
            Color.WHITE
        } else {
            config.textColor.color
        }
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        // The styled content view reaches the home screen only as this bitmap, drawn with the
        // widget's corner rounding.
        remoteViews.setImageViewBitmap(
            R.id.bg, WidgetUtils.captureRoundedViewBitmap(contentView, widgetInfo)
        )
        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(ctx, widgetId))
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetInfo: WidgetInfo,
        resourceConfig: ResourceConfigEntity
    ) {
        this.context = context

        updateWidget()

        // The config is parsed again the same way, and its custom area supplies the location and
        // daily count for the weather request.
        val config =
            this.widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java)
                ?: XPanelSimpleWeatherConfig.forWidgetCode(this.widgetInfo.code)
        WeatherQueryManager.INSTANCE.addRequest(
            widgetId, config.customArea.locationBean, config.customArea.dailyNum, weatherListener
        )
    }
}
