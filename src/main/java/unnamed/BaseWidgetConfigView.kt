/*
 * Base class for widget editing screens. Subclasses supply the layout, widget key and edit
 * options. The base inflates one root view and keeps it. loadConfig, commit and configEntity each
 * write the current key into the shared controller entity. Weather is fetched one request at a
 * time, and each result, or null on failure, goes to onWeatherFetched. inflateView must run before
 * getView or requestWeather, because both read rootView.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * controller is the entity this view edits in place; every loadConfig call changes its config
 * field.
 */
abstract class BaseWidgetConfigView(
    val controller: ResourceConfigEntity
): WidgetEditCallback {

    abstract fun initData(context: Context)

    /**
     * Assigned only in inflateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    var providerScene: WidgetProviderScene? = null

    /**
     * True while a fetch is in progress. requestWeather checks it to drop overlapping calls, and
     * onWeatherResult clears it.
     */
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

    /**
     * The preview size is looked up from the controller's category and does not depend on getSizes
     * or getDefaultSize.
     */
    open fun getPreviewSize(): Size {
        return WidgetSizeProvider.sizeOf(controller.category)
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
        // Inflates only on the first call. Later calls return the cached view, even if they pass a
        // different context or group.
        if (!this::rootView.isInitialized) {
            val inflater = LayoutInflater.from(context)
            val layoutId = layoutResIdFor(controller.code)
            // attachToRoot is false, so group only supplies layout params and the caller must add
            // the view itself.
            rootView = inflater.inflate(layoutId, group, false)
        }
        return rootView
    }

    /**
     * Returns the same controller instance, not a copy, after writing the key into its config
     * field.
     */
    fun loadConfig(): ResourceConfigEntity {
        val key = getWidgetKey()
        controller.config = key
        return controller
    }

    /**
     * 当前编辑结果（配置已写入）
     */
    val configEntity: ResourceConfigEntity
        get() = loadConfig()

    open fun getLocalAppList(): ArrayList<QuickStartAppBean>? = null

    open fun setEventHandler(listener: WidgetListener) {}

    /**
     * An override that skips super leaves controller.config unchanged.
     */
    open fun commit() {
        loadConfig()
    }

    open fun refresh() {}

    open fun notifyDataChanged() {}

    open fun setBackgroundChoose(choose: BackgroundColorChoose) {}

    open fun setIconSize(alpha: Int) {}

    open fun applyColor(bean: ColorBean) {}

    open fun setGender(gender: Int) {}

    open fun setTimeFormat(is24Hour: Boolean) {}

    open fun setPhotoPath(path: String) {}

    open fun setIconColumnNum(bean: IconColumnNumBean) {}

    open fun setIconCorner(corner: EditConfig.IconCorner) {}

    open fun removeQuickStartApp(bean: QuickStartAppBean) {}

    open fun onPhotoClicked(position: Int, layoutPosition: Int) {}

    open fun removePhoto(index: Int) {}

    open fun selectBorder() {}

    open fun updateCustomText() {}

    open fun setSound(sound: String) {}

    open fun setAutoRefresh(auto: Boolean) {}

    open fun updateMemorialDay() {}

    open fun onAudioUpdate() {}

    open fun onAvatarChanged() {}

    open fun setAirConditionerEffect(enabled: Boolean) {}

    fun requestWeather(bean: LocationBean) {
        if (isLoading) return
        val fetcher = WeatherFetcher(rootView.context)
        // Set before the fetch starts, so a second request made before the callback runs returns
        // at once.
        isLoading = true
        fetcher.fetchWeather(bean, getDefaultColumns()) {  result ->
            onWeatherResult(this, result)
        }
    }

    /**
     * A failed Result becomes null, so onWeatherFetched overrides must handle a missing weather
     * value.
     */
    private fun onWeatherResult(w: BaseWidgetConfigView, result: Result<WeatherFetcher.LocationWeather>) {
        w.isLoading = false
        w.onWeatherFetched(result.getOrNull())
    }
}
