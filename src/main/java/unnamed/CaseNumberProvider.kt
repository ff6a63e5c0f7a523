/*
 * Supplies two display strings, each produced by StringDecoder when called.
 */
package unnamed

/**
 * 备案号文字：按应用模式显示标题或说明
 */
object CaseNumberProvider {
    fun getTitle(): String = StringDecoder.decode("")
    fun getDescription(): String = StringDecoder.decode("")
}
