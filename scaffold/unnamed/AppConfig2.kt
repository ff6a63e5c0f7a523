// Temporary scaffold for unnamed.AppConfig2 (shell, A01).
package unnamed

object AppConfig2 {
    val instance get() = this
    fun currentTheme(): String = ""
    fun getChannel(): String = ""
}
