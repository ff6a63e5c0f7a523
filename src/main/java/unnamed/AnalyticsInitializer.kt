/*
 * Sets up the SensorsData analytics SDK once per process and attaches user identity, a one-time
 * profile, common event properties and event hooks. init is the only entry point. It checks
 * AccountManager.isEnabled() and the initialized flag, starts the SDK from a debug or release
 * server URL, then runs the private helpers in order, each through
 * SensorsDataAPI.sharedInstance(). The track callback calls back into reportDeviceInfo, which
 * sends an OkHttp request at most once per stored day-of-year value. Shared state is the
 * initialized flag plus values kept in AppPreferences.spUtils.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.Calendar

/**
 * SensorsData(神策) 初始化工具
 */
object AnalyticsInitializer {

    /**
     * init picks between the two URLs using AppConfig.isDebug; firstLaunchKey is the preferences
     * key that makes initProfile run only once.
     */
    private val serverUrl = StringDecoder.decode("")
    private val debugServerUrl = StringDecoder.decode("")
    private val firstLaunchKey = StringDecoder.decode("")

    /**
     * Set to true before the SDK starts, so if startup throws, later init calls in this process
     * still return early.
     */
    private var initialized = false

    /**
     * 追踪 Fragment 页面展示事件
     */
    private fun trackFragmentView() {
        // Exceptions are printed and swallowed, so init still goes on to trackInstallation.
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 发送设备信息
     */
    private fun reportDeviceInfo() {
        // The URL is a base chosen by debug or release mode, then fixed segments, the
        // AES-encrypted device ID and the app key.
        val stringBuffer = StringBuffer()
        if (AppConfig.isDebug) {
            stringBuffer.append(StringDecoder.decode(""))
        } else {
            stringBuffer.append(StringDecoder.decode(""))
        }
        stringBuffer.append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(StringDecoder.decode(""))
            .append(AppConfig.getAppKey())
        val request = RequestBuilder(System.currentTimeMillis().toString()).buildRequest(stringBuffer.toString())
        // A new client is built on every call and the request is enqueued asynchronously; both
        // outcomes are only logged and never retried.
        OkHttpClient.Builder().build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger4.log(StringDecoder.decode(""),
                    StringDecoder.decode(""))
            }

            override fun onResponse(call: Call, response: Response) {
                val sb = StringBuilder()
                // The log text is the HTTP status code and message, closed with "}".
                sb.append(StringDecoder.decode("")).append(response.code)
                sb.append(StringDecoder.decode("")).append(response.message).append("}")
                Logger4.log(StringDecoder.decode(""), sb.toString())
            }

        })

    }

    /**
     * 初始化神策统计用户属性
     */
    private fun initProfile() {
        val sp = AppPreferences.spUtils
        // A failed read counts as true, meaning a first launch. The flag is written false before
        // the profile is built, so profileSetOnce is tried at most once even if a later step
        // throws.
        if (runCatching { sp.getBoolean(firstLaunchKey, true) }.getOrDefault(true)) {
            AppPreferences.spUtils.put(firstLaunchKey, false)
            val profile = JSONObject()
            profile.put(StringDecoder.decode(""), AppConfig.getAppKey())
            profile.put(StringDecoder.decode(""), AppConfig.getChannel())
            profile.put(StringDecoder.decode(""), AppUtils.getAppName())
            // The version code is stored twice, once as a string and once as a number.
            profile.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
            profile.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
            profile.put(StringDecoder.decode(""), StringDecoder.decode(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(profile)
        }
    }

    /**
     * 获取 DistinctId
     */
    private fun getDistinctId(): String {
        val sb = StringBuffer()
        // With an empty clipboard string, the ID is appKey, a separator and deviceId, for example
        // "k1", separator, "d9". Otherwise it is the clipboard string followed directly by
        // deviceId. AppManager.getClipboardString is called twice, once for the test and once for
        // the value.
        val distinctId: String? = if (TextUtils.isEmpty(AppManager.getClipboardString(AppConfig.getAppKey()))) {
            sb.append(AppConfig.getAppKey())
                .append(StringDecoder.decode(""))
                .append(DeviceInformation.getDeviceId())
            sb.toString()
        } else {
            sb.append(AppManager.getClipboardString(AppConfig.getAppKey())).append(DeviceInformation.getDeviceId())
            sb.toString()
        }
        // Both branches return sb.toString(), so the value is never null here.
        return distinctId!!
    }

    /**
     * 注册全局的事件属性
     */
    private fun registerCommonProperties() {
        // Some values repeat under different keys: app key and channel appear twice, and the
        // version appears as both string and number. The object goes through the public
        // registerSuperProperties.
        val appInfo = JSONObject()
        appInfo.put(StringDecoder.decode(""), AppConfig.getAppKey())
        appInfo.put(StringDecoder.decode(""), AppConfig.getChannel())
        appInfo.put(StringDecoder.decode(""), AppConfig.getProjectName())
        appInfo.put(StringDecoder.decode(""), AppConfig.getChannel())
        appInfo.put(StringDecoder.decode(""), false)
        appInfo.put(StringDecoder.decode(""), AppConfig.getAppKey())
        appInfo.put(StringDecoder.decode(""), AppUtils.getAppVersionCode().toString())
        appInfo.put(StringDecoder.decode(""), AppUtils.getAppVersionCode())
        appInfo.put(StringDecoder.decode(""), 160)
        registerSuperProperties(appInfo)
    }

    /**
     * 注册神策事件监听器
     */
    private fun registerEventListener() {
        // Only trackEvent does any work; the identity callbacks are left empty.
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun login() {
                // empty
            }

            override fun logout() {
                // empty
            }

            override fun resetAnonymousId() {
                // empty
            }

            override fun identify() {
                // empty
            }

            override fun trackEvent(jsonObject: JSONObject?) {
                val eventName = jsonObject?.optString(StringDecoder.decode(""))
                // Events whose name does not contain the marker substring are ignored.
                if (jsonObject != null && eventName != null) {
                    if (!eventName.contains(StringDecoder.decode(""))) {
                        return
                    }
                    // 命中的事件延迟 1 秒后立即上报
                    val countDownCounter = 1000
                    // Each matching event posts its own flush, so a burst of three matches
                    // produces three flushes, each about one second after its event.
                    Handler(Looper.getMainLooper()).postDelayed({ SensorsDataAPI.sharedInstance().flush() }, countDownCounter.toLong())
                }
            }
        })
    }

    /**
     * 以自定义的 DistinctId 标识用户
     */
    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(getDistinctId())
    }

    /**
     * 注册 Track 回调，监听 Track 事件的发生
     */
    private fun registerTrackCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            // Returns true on every path; the name check only decides whether the daily device
            // report runs.
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                // 监听到事件后，调用网络请求方法手动上传
                if ((eventName != null && eventName == StringDecoder.decode("")) ||
                    (eventName != null && eventName == StringDecoder.decode(""))) {
                    // 获取当前的日期
                    val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    // Only DAY_OF_YEAR (1 to 366) is compared, and the stored default is 0, so the
                    // first matching event always reports. With 45 stored and today 45, it returns
                    // at once. With today 46, it stores 46, reports, then flushes after 300 ms.
                    // The year is not stored, so the same day number in a later year counts as
                    // already reported.
                    if (today == runCatching { AppPreferences.spUtils.getInt(StringDecoder.decode(""), 0) }.getOrDefault(0)) {
                        return true
                    }
                    // 更新日期
                    AppPreferences.spUtils.put(StringDecoder.decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                    reportDeviceInfo()
                    Handler(Looper.getMainLooper()).postDelayed({ SensorsDataAPI.sharedInstance().flush() }, 300L)
                }
                return true
            }
        })
    }

    /**
     * 注册全局事件属性
     */
    fun registerSuperProperties(superProperties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
    }

    /**
     * 每个进程只初始化一次
     */
    fun init(context: Context) {
        // When disabled, initialized stays false, so a later call can still initialize once the
        // check passes.
        if (AccountManager.isEnabled()) {
            if (initialized) {
                return
            }
            initialized = true
            // The options are built from the debug URL when AppConfig.isDebug is true, otherwise
            // from the release URL.
            val sensorsDataAPI = SAConfigOptions(if (AppConfig.isDebug) debugServerUrl else serverUrl)
            // 开启点击图
            sensorsDataAPI.enableHeatMap(true)
            // 开启 AutoTrack
            sensorsDataAPI.setAutoTrackEventType(11)
                .enableLog(AppConfig.isDebug)
            SensorsDataAPI.startWithConfigOptions(context, sensorsDataAPI)
            this.identifyUser()
            SensorsDataAPI.sharedInstance().enableLog(AppConfig.isDebug)
            // 初始化神策统计设置
            this.initProfile()
            // 注册公共属性
            this.registerCommonProperties()
            // 注册神策事件监听器
            this.registerEventListener()
            // 注册追踪事件回调
            this.registerTrackCallback()
            // 追踪Fragment页面展示事件
            this.trackFragmentView()
            // 追踪 App 安装事件
            SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decode(""))
        }
    }

}
