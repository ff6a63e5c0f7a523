package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

abstract class BaseWidgetConfigView(
    val controller: ResourceConfigEntity
): WidgetEditCallback {

    abstract fun initData(context: Context)

    lateinit var rootView: View

    var providerScene: WidgetProviderScene? = null

    private var isLoading: Boolean = false

    fun getView(): View {
        return rootView
    }

    open fun onShown() {

    }

    open fun onHidden() {

    }

    abstract fun getEditConfigs(): List<EditConfig>

    open fun getSizes(): List<Size> = emptyList()

    abstract fun getWidgetKey(): String

    abstract fun layoutResIdFor(code: String): Int

    open fun isValidKey(key: String): Boolean {
        return false
    }

    open fun getDefaultColumns(): Int {
        return 1
    }

    open fun getDefaultTitle(): String {
        return ""
    }

    open fun getPreviewSize(): Size {
        return WidgetSizeHelper.sizeOf(controller.getCategory())
    }

    open fun getDefaultSize(): Size {
        return Size(1,1)
    }

    open fun getAvatars(): ArrayList<CustomAvatarBean> {
        return arrayListOf()
    }

    open fun onWeatherFetched(weather: WeatherFetcher.LocationWeather?) {

    }

    fun inflateView(context: Context, group: ViewGroup): View {
        if (!this::rootView.isInitialized) {
            val inflater = LayoutInflater.from(context)
            val layoutId = layoutResIdFor(controller.getCode())
            rootView = inflater.inflate(layoutId, group, false)
        }
        return rootView
    }

    fun loadConfig(): ResourceConfigEntity {
        val key = getWidgetKey()
        controller.setConfig(key)
        return controller
    }

    fun requestWeather(bean: LocationBean) {
        if (isLoading) return
        val fetcher = WeatherFetcher(rootView.context)
        isLoading = true
        fetcher.fetchWeather(bean, getDefaultColumns()) {  result ->
            onWeatherResult(this, result)
        }
    }

    private fun onWeatherResult(w: BaseWidgetConfigView, result: Result<WeatherFetcher.LocationWeather>) {
        w.isLoading = false
        w.onWeatherFetched(result.getOrNull())
    }
}
