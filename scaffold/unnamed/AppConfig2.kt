package unnamed

// scaffold: AppConfig2 belongs to area A01 (shell); declarations only
object AppConfig2 {
    @JvmStatic
    fun getAppChannel(): String = ""
}
