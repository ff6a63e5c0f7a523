package unnamed

object AppConfig2 {
    fun isDebugMode(): Boolean = false
    fun isLongClickEnabled(): Boolean = false
}
