package unnamed

object AppConfig {
    fun isDebug(): Boolean = false
}
