package unnamed

object ConfigFlagCache {
    @JvmField
    val cache: MutableMap<PayRequest, Boolean> = mutableMapOf()

    @JvmStatic
    fun isEnabled(config: PayRequest): Boolean = cache[config] ?: false

    // returns the stored flag, or Unit after storing true for a new config
    @JvmStatic
    fun markChecked(config: PayRequest): Any {
        return cache[config] ?: run {
            cache[config] = true
            Unit
        }
    }
}
