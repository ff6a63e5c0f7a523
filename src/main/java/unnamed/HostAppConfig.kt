/*
 * Process-wide holder of the Application and EnvConfig filled by init, plus getters over
 * StartupParams and SessionManager. Many getters are aliases: the three channel getters return one
 * value, as do the three application-context getters and the three debug getters. Before init,
 * getContext falls back to AppManager.getApplication() and envConfig is a default-built EnvConfig.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * 宿主应用的运行配置：Application、网络环境与启动参数
 */
object HostAppConfig {
    private var application: Application? = null
    var envConfig: EnvConfig = EnvConfig.Builder().build()
        private set

    /**
     * Exposes the object itself as getInstance() for Java callers.
     */
    @JvmStatic
    val instance: HostAppConfig
        get() = this

    @JvmStatic
    fun init(app: Application, config: EnvConfig) {
        application = app
        envConfig = config
    }

    @JvmStatic
    fun getContext(): Context = application ?: AppManager.getApplication()

    @JvmStatic
    fun getApplicationContext(): Context = getContext().applicationContext

    @JvmStatic
    fun appContext(): Context = getApplicationContext()

    @JvmStatic
    fun hostContext(): Context = getApplicationContext()

    @JvmStatic
    fun getChannel(): String = StartupParams.channel

    @JvmStatic
    fun getAppChannel(): String = getChannel()

    @JvmStatic
    fun getCid(): String = getChannel()

    @JvmStatic
    fun getAppKey(): String = StartupParams.appKey

    @JvmStatic
    fun getAppId(): Int = StartupParams.productId

    @JvmStatic
    fun getAppType(): String = StartupParams.productId.toString()

    /**
     * Returns an empty string when there is no session user info or its id is null.
     */
    @JvmStatic
    fun getUserId(): String = SessionManager.getUserInfo()?.id?.toString() ?: ""

    @JvmStatic
    fun isDebug(): Boolean = StartupParams.testMode

    @JvmStatic
    fun isDebugMode(): Boolean = isDebug()

    @JvmStatic
    fun isDebugEnabled(): Boolean = isDebug()

    @JvmStatic
    fun isTesting(): Boolean = envConfig.isTest

    /**
     * Example: testMode false with envConfig.isTest true gives false, since release needs both
     * off.
     */
    @JvmStatic
    fun isRelease(): Boolean = !isDebug() && !isTesting()

    @JvmStatic
    fun isLongClickEnabled(): Boolean = isDebug()

    fun currentTheme(): String = AppConfig.get()

    @JvmStatic
    fun applyConfig(activity: Activity) {
    }

    @JvmStatic
    fun onWindowFocus(activity: Activity) {
    }
}
