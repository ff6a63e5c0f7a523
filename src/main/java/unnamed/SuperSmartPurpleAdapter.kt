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

    private var context: Context? = null
    private val weatherViewLogic = WidgetViewLogic()

    /**
     * 内部私有方法：渲染超级智能紫组件视图
     */
    private fun refreshWeatherViews() {
        val context = this.context ?: return

        val superWeatherViewLocal = LayoutInflater.from(context).inflate(R.layout.view_super_widget_smart_purple_46_1, null)

        weatherViewLogic.collectViews(superWeatherViewLocal)
        val weatherBeanLocal = WeatherQueryManager.getLazyInstance().getWeatherResult(getWidgetId())
        if (weatherBeanLocal != null) {
            weatherViewLogic.bindWeather(superWeatherViewLocal, weatherBeanLocal)
        }

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)

        val bitmap = WidgetUtils.captureViewForWidget(superWeatherViewLocal, getWidgetInfo())
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivTaobao, getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.TAO_BAO.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivWangyiyun, getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivTel, getWidgetId(),
            WidgetUtils.createWebIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivWeibo, getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.WEI_BO.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivXiaohongshu, getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivSms, getWidgetId(),
            WidgetUtils.getDefaultBrowserIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivWechat, getWidgetId(),
            WidgetUtils.createComponentIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivAlipay, getWidgetId(),
            WidgetUtils.createBrowseIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivAlbum, getWidgetId(),
            WidgetUtils.createGalleryIntent())
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.ivDouyin, getWidgetId(),
            WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage))
        WidgetUtils.setPendingClickIntent(remoteViews, context, R.id.rootView, getWidgetId() + 1000,
            WidgetUtils.createWidgetPickerIntent())

        AppWidgetManager.getInstance(context).updateAppWidget(getWidgetId(), remoteViews)
    }

    /**
     * 接收设备状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: DeviceStatusEvent) {
        if (msg.actions.containsAll(listOf(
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
    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, widgetEntity: WidgetEntity, widgetConfig: ResourceConfigEntity) {
        this.context = context
        refreshWeatherViews()
        WeatherQueryManager.getLazyInstance().requestWeather(getWidgetId(), null, 3, weatherListener)
    }

    /** 气象请求回调监听器 */
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(appWidgetId: Int, liveWeather: WeatherFetcher.LocationWeather) {
            if (getWidgetId() != appWidgetId) return
            refreshWeatherViews()
        }
    }
}
