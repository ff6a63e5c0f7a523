/*
 * Renders the purple smart widget. It inflates a weather view, binds the cached weather result for
 * this widgetId when there is one, draws the view to a bitmap and lays shortcut click targets over
 * it in RemoteViews. bindWidget stores the context, renders once straight away and then queues a
 * weather request. The callback and matching device-status events re-run the same render, which
 * does nothing until a context has been stored.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级智能紫主题组件适配器
 *
 * 负责管理超级智能紫的组件绑定逻辑及挂件视图展示
 */
class SuperSmartPurpleAdapter(
    widgetId: Int,
    widgetConfig: ResourceConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig) {

    /**
     * Set by bindWidget and read by every refresh; until it is set, refreshWeatherViews returns
     * early.
     */
    private var context: Context? = null
    /**
     * Reused across refreshes; collectViews is called on each new inflation before weather is
     * bound.
     */
    private val weatherViewLogic = WidgetViewLogic()

    /**
     * 内部私有方法：渲染超级智能紫组件视图
     */
    private fun refreshWeatherViews() {
        val context = this.context ?: return

        val superWeatherViewLocal = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)

        weatherViewLogic.collectViews(superWeatherViewLocal)
        val weatherBeanLocal = WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
        // With no cached result the view is still drawn and pushed, just without weather data
        // bound.
        if (weatherBeanLocal != null) {
            weatherViewLogic.bindWeather(superWeatherViewLocal, weatherBeanLocal)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)

        // captureViewForWidget receives widgetInfo alongside the view, so the bitmap is not sized
        // here.
        val bitmap = WidgetUtils.captureViewForWidget(superWeatherViewLocal, widgetInfo)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // Each icon gets its own click intent, all passing widgetId as the id argument; app icons
        // use shortcut intents built from the AppEnum package.
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivTaobao, widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.TAO_BAO.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivWangyiyun, widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivTel, widgetId,
            WidgetUtils.createWebIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivWeibo, widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.WEI_BO.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivXiaohongshu, widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivSms, widgetId,
            WidgetUtils.getDefaultBrowserIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivWechat, widgetId,
            WidgetUtils.createComponentIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivAlipay, widgetId,
            WidgetUtils.createBrowseIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivAlbum, widgetId,
            WidgetUtils.createGalleryIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivDouyin, widgetId,
            WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        // The root tap passes widgetId + 1000, so its id differs from the icons' ids; for example,
        // widget 12 passes 1012 here while each icon passes 12.
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000,
            WidgetUtils.createWidgetPickerIntent())

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 接收设备状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        // Refreshes only when the status contains every one of the seven decoded entries; a
        // partial match is ignored.
        if (msg.status.containsAll(listOf(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")))) {
            refreshWeatherViews()
        }
    }

    /**
     * 绑定组件视图
     */
    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, widgetEntity: WidgetInfo, widgetConfig: ResourceConfigEntity) {
        this.context = context
        refreshWeatherViews()
        // Queued after the first render, so the widget shows cached or unbound data until
        // weatherListener reports back.
        WeatherQueryManager.INSTANCE.addRequest(widgetId, null, 3, weatherListener)
    }

    /** 气象请求回调监听器 */
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(appWidgetId: Int, liveWeather: WeatherFetcher.LocationWeather) {
            // The listener may hear results for other widgets; only results for this widgetId
            // trigger a redraw, which rereads the cache instead of using liveWeather.
            if (widgetId != appWidgetId) return
            refreshWeatherViews()
        }
    }
}
