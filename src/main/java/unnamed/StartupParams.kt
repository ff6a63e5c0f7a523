/*
 * Process-wide holder of startup values. A few typed properties have private setters and are
 * changed only through explicit set methods. A map of named keys is filled by one setter per name
 * and read back by getKey.
 */
package unnamed

/**
 * 启动参数：Application.attachBaseContext 时写入，供各模块读取
 */
object StartupParams {
    /**
     * Until its setter runs, each value keeps its default: false, an empty string or 0.
     */
    var testMode = false
        private set
    var mainActivityName = ""
        private set
    var appName = ""
        private set
    var productId = 0
        private set
    var channel = ""
        private set
    var appKey = ""
        private set
    /**
     * A plain HashMap with no synchronization around reads or writes.
     */
    private val keys = HashMap<String, String>()

    fun setTestMode(test: Boolean) {
        testMode = test
    }

    fun setMainActivityName(name: String) {
        mainActivityName = name
    }

    fun setAppName(name: String) {
        appName = name
    }

    fun setProductId(id: Int) {
        productId = id
    }

    fun setChannel(value: String) {
        channel = value
    }

    fun setAppKey(value: String) {
        appKey = value
    }

    /**
     * A name that was never set reads as an empty string, never null.
     */
    fun getKey(name: String): String = keys[name] ?: ""

    /**
     * As with HashMap.put, each key setter returns the value previously stored under that name, or
     * null.
     */
    fun setPushKey(value: String) = keys.put("push", value)
    fun setShareKey(value: String) = keys.put("share", value)
    fun setStatsKey(value: String) = keys.put("stats", value)
    fun setMapKey(value: String) = keys.put("map", value)
    fun setLoginKey(value: String) = keys.put("login", value)
    fun setPayKey(value: String) = keys.put("pay", value)
    fun setFeedbackKey(value: String) = keys.put("feedback", value)
    fun setServerKey(value: String) = keys.put("server", value)
    fun setReportKey(value: String) = keys.put("report", value)
    fun setTrackKey(value: String) = keys.put("track", value)
    fun setAuthKey(value: String) = keys.put("auth", value)
    fun setBackupKey(value: String) = keys.put("backup", value)
    fun setSupportKey(value: String) = keys.put("support", value)
    fun setDeviceKey(value: String) = keys.put("device", value)
    fun setExtraKey(value: String) = keys.put("extra", value)
}
