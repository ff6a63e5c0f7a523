/*
 * Configures the Umeng SDK from `HostAppConfig` values. `preInit` runs on every call. `init` runs
 * only once and passes the "push" startup key.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    private var initialized: Boolean = false

    fun init() {
        if (initialized) return
        val m = HostAppConfig
        UMConfigure.setLogEnabled(m.isDebug())
        UMConfigure.init(m.getContext(), m.getAppKey(), m.getChannel(),UMConfigure.DEVICE_TYPE_PHONE, StartupParams.getKey("push"))
        initialized = true
    }

    fun preInit() {
        val m = HostAppConfig
        UMConfigure.preInit(m.getContext(), m.getAppKey(), m.getChannel())
        UMConfigure.setLogEnabled(m.isDebug())
    }

}
