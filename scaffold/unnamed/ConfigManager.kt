package unnamed

class ConfigManager {
    fun isEnabled(): Boolean = false

    companion object {
        @JvmStatic
        fun getInstance(): ConfigManager = ConfigManager()
    }
}
