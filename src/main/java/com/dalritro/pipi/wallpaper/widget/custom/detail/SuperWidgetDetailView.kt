/*
 * Base for full-size widget detail previews: a FrameLayout that fills its parent and asks the
 * subclass to inflate its layers during construction. It also starts weather fetches through
 * loadWeather and routes only successful results to the subclass's onWeatherFetched.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetDetailHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    val helper = WidgetDetailHelper()

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // setupLayout runs from the superclass initializer, before subclass property initializers,
        // so subclass fields are still unset there. The helper field is declared above this block
        // and is already set.
        initialize()
    }

    private fun initialize() {
        setupLayout()
    }

    /**
     * 抽象方法：用于初始化布局
     */
    abstract fun setupLayout()

    /**
     * 添加新布局方法：支持从 Layout 文件中加载并添加布局
     * @param layoutId 布局文件的资源 ID
     */
    fun addLayoutView(@LayoutRes layoutId: Int) {
        val inflater = LayoutInflater.from(context)
        // Passing the parent with attachToRoot false builds the root's layout params from the XML,
        // and addView then attaches it.
        val layoutView = inflater.inflate(layoutId, this, false)
        addView(layoutView)
    }

    /**
     * 加载天气信息的公共逻辑
     * @param bean 位置信息
     */
    fun loadWeather(bean: LocationBean) {
        val fetcher = WeatherFetcher(context)
        // getRefreshLimit is read on every call, so a subclass override applies to each fetch.
        fetcher.fetchWeather(bean, getRefreshLimit()) { result ->
            handleWeatherResult(this@SuperWidgetDetailView, result)
        }
    }

    /**
     * 子类可重写的方法，用于定制 WeatherFetcher 的 refreshLimit
     * @return refreshLimit 的值
     */
    open fun getRefreshLimit(): Int {
        return 4 // 默认值
    }

    /**
     * WeatherFetcher 的回调处理函数：默认无实现，交给子类实现
     * @param locationWeather 天气数据
     */
    open fun onWeatherFetched(locationWeather: WeatherFetcher.LocationWeather) {
        // 由子类实现具体的天气数据处理逻辑
    }

    companion object {
        private fun handleWeatherResult(
            view: SuperWidgetDetailView, result: Result<WeatherFetcher.LocationWeather>
        ) {
            // A failed result is dropped without calling onWeatherFetched.
            result.getOrNull()?.let { locationWeather ->
                view.onWeatherFetched(locationWeather)
            }
        }
    }
}
