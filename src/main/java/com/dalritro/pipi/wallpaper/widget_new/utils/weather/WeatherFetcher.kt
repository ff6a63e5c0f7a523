/*
 * Sends a location and a day count as a JSON request through EventReporter.report98 and turns the
 * reply into a LocationWeather for the caller. The request body is built from LocationBean fields,
 * and one string field of the reply is parsed by Gson into a WeatherQueryDto. A destroyed flag
 * tied to a FragmentActivity context suppresses the consumer once the activity is gone, but the
 * request is still sent.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.EventReporter
import unnamed.StringDecoder

/**
 * 负责基于定位结果拉取天气信息的独立类
 */
class WeatherFetcher(private val context: Context) {

    /**
     * Checked only inside the callbacks, not before sending, so a call made after destruction
     * still issues the request.
     */
    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * 拉取天气
     *
     * @param day 取值范围 1~15
     */
    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15) day: Int = 1,
        consumer: Consumer<Result<LocationWeather>>
    ) {
        // The body has six keys: the day count as an int, the three region names, then latitude
        // and longitude converted to strings.
        val weatherInfoJson = JSONObject().apply {
            put(StringDecoder.decode(""), day)
            put(StringDecoder.decode(""), location.province)
            put(StringDecoder.decode(""), location.city)
            put(StringDecoder.decode(""), location.district)
            put(StringDecoder.decode(""), location.latitude.toString())
            put(StringDecoder.decode(""), location.longitude.toString())
        }

        // A new EventReporter is created for each call. This class does not switch threads, so the
        // consumer runs on whichever thread invokes these callbacks.
        EventReporter().report98(weatherInfoJson, object : AdNetwork.JsonCallback {
            // The failure JSON is ignored, and every failure gets the same exception message.
            override fun onFailure(json: JSONObject?) {
                if (destroyed) return
                consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }

            override fun onSuccess(success: JSONObject?) {
                if (destroyed) return
                // optString gives an empty string for a missing key, which Gson parses to null. So
                // a null reply, a missing field or a null parse all end in the failure branch.
                val data = success?.optString(StringDecoder.decode(""))
                val weatherQueryDto = data?.let {
                    GsonUtils.fromJson(it, WeatherQueryDto::class.java)
                }
                if (weatherQueryDto == null) {
                    consumer.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
                } else {
                    consumer.accept(Result.success(LocationWeather(location, weatherQueryDto)))
                }
            }
        })
    }

    /**
     * 将 LocationBean 与 WeatherQueryDto 捆绑
     */
    data class LocationWeather(
        val location: LocationBean,
        val weather: WeatherQueryDto
    )
}
