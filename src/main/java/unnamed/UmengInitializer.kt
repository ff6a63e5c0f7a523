package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    private var initialized: Boolean = false

    fun init() {
        if (initialized) return
        val m = AppConfig2
        UMConfigure.setLogEnabled(m.logEnabled)
        UMConfigure.init(m.context, m.appKey, m.channel,UMConfigure.DEVICE_TYPE_PHONE, m.pushSecret)
        initialized = true
    }

    fun preInit() {
        val m = AppConfig2
        UMConfigure.preInit(m.context, m.appKey, m.channel)
        UMConfigure.setLogEnabled(m.logEnabled)
    }

}
