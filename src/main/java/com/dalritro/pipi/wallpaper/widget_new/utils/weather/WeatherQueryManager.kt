package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.Logger2
import unnamed.MainThread
import unnamed.StringDecoder

// 该类负责发起周期性的天气查询任务，每30分钟更新一次

class WeatherQueryManager private constructor() {
    /**
     * 发起查询的id为requestId。使用ConcurrentHashMap，保证线程安全
     */
    private val requests = ConcurrentHashMap<Int, QueryRequest>()

    // 存储正在查询的Id
    private val pendingIds = CopyOnWriteArraySet<Int>()

    // 存储查询结果
    private val results = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>()

    /**
     * Represents a request to query weather data for a specific location.
     *
     * @property id Unique id for the request.
     * @property bean The location bean to query.
     * @property days The number of days for the weather forecast.
     * @property callback The callback to be invoked with the result.
     */
    data class QueryRequest(
        val id: Int,
        var bean: LocationBean?,
        val days: Int = 1,
        val callback: ResultCallback
    )

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("")

        // 定时间隔。30分钟
        const val INTERVAL_MS: Long = 30 * 60 * 1000L

        // 单例。实现了同步锁
        val INSTANCE: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
    }

    private var timer: Timer? = null

    private fun requestLocation(id: Int) {
        Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""))
        requests[id] ?: let {
            removeRequest(id)
            return
        }
        LocationFetcher(MainApplication.application.applicationContext)
            .requestLocation {
                val bean: LocationBean? = it.getOrNull()
                if (bean != null) {
                    Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode("") + bean)
                    fetchWeather(id, bean)
                } else {
                    Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""))
                    removeRequest(id)
                }
            }
    }

    private fun fetchWeather(id: Int, initBean: LocationBean? = null) {
        Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""))
        val request = requests[id]
        if (request == null) {
            removeRequest(id)
            return
        }

        // 创建 weatherFetcher 去获取天气数据
        val weatherFetcher = WeatherFetcher(MainApplication.application.applicationContext)

        // 获取位置信息
        val bean: LocationBean = initBean ?: request.bean ?: let {
            Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""))
            removeRequest(id)
            return
        }

        weatherFetcher.fetchWeather(bean, request.days) { result ->
            onWeatherFetched(id, request, result)
        }
    }

    private fun removeRequest(id: Int) {
        pendingIds.remove(id)
    }

    private fun onWeatherFetched(
        id: Int,
        request: QueryRequest,
        result: Result<WeatherFetcher.LocationWeather>
    ) {
        val isSuccess = result.isSuccess
        val weather: WeatherFetcher.LocationWeather? = result.getOrNull()
        if (isSuccess && weather != null) {
            Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode("") + weather)
            results[id] = weather

            MainThread.post {
                val request2 = requests[id]
                request2?.callback?.onResult(id, weather)
            }
        } else {
            Logger2.log(TAG, StringDecoder.decode("") + request.id + StringDecoder.decode(""))
        }
        removeRequest(id)
    }

    private fun startTimer() {
        if (timer != null) {
            stopTimer()
        }
        // 创建新的定时器
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // 在这里执行需要周期性调用的逻辑
                queryWeather()
            }
            // 第一个参数表示初始延迟(单位：毫秒)，即启动计时器后延迟多少毫秒开始执行任务；
            // 第二个参数表示重复间隔(单位：毫秒)，即执行任务后的下一次任务需要再间隔多少毫秒之后再执行。
        }, 0/*毫秒*/, INTERVAL_MS)
        Logger2.log(TAG, StringDecoder.decode(""))
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
        Logger2.log(TAG, StringDecoder.decode(""))
    }

    val isTimerRunning: Boolean
        get() = timer != null

    private fun queryWeather() {
        requests.keys().asSequence().forEach { id ->
            if (pendingIds.contains(id)) return@forEach
            if (requests[id] == null) return@forEach
            queryWeatherAsync(id)
        }
    }

    private fun queryWeatherAsync(id: Int) {
        Logger2.log(TAG, StringDecoder.decode("") + id + StringDecoder.decode(""))
        val request = requests[id] ?: return
        pendingIds.add(id)
        if (request.bean != null) {
            fetchWeather(id)
        } else {
            requestLocation(id)
        }
    }

    /**
     * Adds a new location to query.
     *
     * @param id An identifier to associate with the location which could be `widgetId`，一个`id`只会对应一个处理任务。
     * @param initBean The [LocationBean] object containing information about the location.需要查询的位置。 `null`自动定位。
     * @param days The number of days for which to fetch the weather forecast. Defaults to 1.
     * @param callback The callback to call when the weather result is available.
     */
    fun addRequest(
        id: Int,
        initBean: LocationBean?,
        @IntRange(from = 1, to = 15) days: Int = 1,
        callback: ResultCallback
    ) {
        val request = requests[id]
        if (request != null) {
            if (request.bean != initBean) {
                Logger2.log(
                    TAG,
                    StringDecoder.decode("") + id + StringDecoder.decode("") +
                            (initBean == null) + StringDecoder.decode("") + days +
                            StringDecoder.decode("") + initBean
                )
                requests[id] = QueryRequest(id, initBean, days, callback)
            } else {
                Logger2.log(TAG, StringDecoder.decode("") + id)
            }
        } else {
            Logger2.log(
                TAG,
                StringDecoder.decode("") + id + StringDecoder.decode("") +
                        (initBean == null) + StringDecoder.decode("") + days +
                        StringDecoder.decode("") + initBean
            )
            requests[id] = QueryRequest(id, initBean, days, callback)
        }
        // 定时器启动时会立即执行一次查询
        if (requests.isNotEmpty() && !isTimerRunning) {
            startTimer()
        } else {
            queryWeatherAsync(id)
        }
    }

    /**
     * Cancels the weather query for the location with the specified id.
     */
    fun cancelQuery(id: Int) {
        Logger2.log(TAG, StringDecoder.decode("") + id)
        requests.remove(id)
        results.remove(id)
        if (requests.isEmpty() && isTimerRunning) {
            stopTimer()
        }
    }

    /**
     * Retrieves the weather result for a given requestId.
     *
     * @param id The location id.
     *
     * @return The `LocationWeather` object for the given requestId or null if no result is available.
     */
    fun getWeatherResult(id: Int): WeatherFetcher.LocationWeather? {
        return results[id]
    }

    /**
     * 天气结果回调
     */
    fun interface ResultCallback {
        fun onResult(id: Int, weather: WeatherFetcher.LocationWeather)
    }
}
