/*
 * Collects app settings in one place, read from HostAppConfig, StartupParams and SessionManager.
 * Each call reads the current value.
 */
package unnamed

/**
 * 应用配置：渠道、Key、调试状态与运行模式
 */
object AppConfig {
    /**
     * A getter with no stored value, so every read asks HostAppConfig again.
     */
    val isDebug: Boolean
        get() = HostAppConfig.isDebug()

    fun getAppKey(): String = StartupParams.appKey

    fun getChannel(): String = StartupParams.channel

    fun getProjectName(): String = StartupParams.appName

    fun getEnvironment(): Int = HostAppConfig.envConfig.environment

    /** 应用风格：自然/非自然模式 */
    fun get(): String = SessionManager.style.name

    fun getAppMode(): String = SessionManager.appMode.name

    fun isNormalMode(): Boolean = SessionManager.style == com.dalritro.pipi.wallpaper.base.AppStyle.NATURAL_MODE

    fun getAutoRenewalAgreementUrl(): String = StringDecoder.decode("")
}
