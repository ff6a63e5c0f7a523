/*
 * Three accessors, each returning a StringDecoder result as an action name.
 */
package unnamed

/**
 * 桌宠详情页上报的动作
 */
object ReportAction {
    fun getPageView(): String = StringDecoder.decode("")

    fun getUnlockClick(): String = StringDecoder.decode("")

    fun getUnlockSuccess(): String = StringDecoder.decode("")
}
