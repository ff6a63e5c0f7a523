package unnamed

/** App facts that reports carry. */
object AppInfo {
    fun channel(): String = AppConfig.getChannel()

    fun theme(): String = channel()
}
