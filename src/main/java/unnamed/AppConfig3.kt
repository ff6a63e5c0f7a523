package unnamed

/** Product ids that reports carry. */
object AppConfig3 {
    fun appId(): String = AppConfig2.getAppId().toString()

    fun channelId(): String = AppConfig2.getChannel()
}
