package unnamed

/** Product ids that reports carry. */
object ReportIds {
    fun appId(): String = HostAppConfig.getAppId().toString()

    fun channelId(): String = HostAppConfig.getChannel()

    /** 展示与点击（设置）的上报，同 [channelId] 与 [appId] */
    fun showType(): String = channelId()

    fun clickType(): String = appId()
}
