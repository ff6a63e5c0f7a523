/*
 * Startup glue between StartupParams, AppManager and the push SDK. Both phases build a fresh
 * AdSdkConfig from StartupParams through sdkConfig, so init and initialize each read the params
 * current at their own call. init must run first, because it sets up MMKV and AppManager's base
 * layer that initialize then completes.
 */
package unnamed

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * 进程初始化：应用启动时初始化本地存储与 SDK 基础层（同意隐私协议前）；同意后完成 SDK 初始化、初始化推送并上报注册 ID
 */
object ProcessInitializer {

    /** SDK 的配置，来自启动参数 */
    private fun sdkConfig(): AdSdkConfig = AdSdkConfig.newBuilder()
        .setLoggingEnabled(HostAppConfig.isDebug())
        .setAdAppId(StartupParams.productId.toString())
        .setAdAppKey(StartupParams.appKey)
        .setAppChannel(StartupParams.channel)
        .setAppName(StartupParams.appName)
        .build()

    fun init(application: Application) {
        // MMKV has to be initialized before any MMKV instance is obtained, so this runs before
        // everything else.
        MMKV.initialize(application)
        JPushInterface.setDebugMode(HostAppConfig.isDebug())
        AppManager.initSdk(application, HostAppConfig.isDebug())
        AppManager.setAppConfig(sdkConfig())
    }

    fun initialize(context: Context) {
        // The application context is cast to Application, which holds for a running Android app.
        AppManager.initWithConfig(context.applicationContext as Application, sdkConfig())
        JPushInterface.init(context)
        // The registration id may still be empty right after JPushInterface.init; then nothing is
        // sent in this call.
        val registrationId = JPushInterface.getRegistrationID(context)
        if (!TextChecker.isEmpty(registrationId)) {
            sendRegistrationId(registrationId)
        }
    }

    fun sendRegistrationId(registrationId: String) {
        val body = JSONObject().put(StringDecoder.decode(""), registrationId)
        // Only onSuccess is overridden here, and it just logs the id.
        EventReporter().report02(body, object : AdNetwork.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                Logger4.log(StringDecoder.decode(""), registrationId)
            }
        })
    }
}
