/*
 * The address is decoded again by StringDecoder on every call.
 */
package unnamed

/**
 * 铃声页的地址
 */
object UrlProvider {
    fun baseUrl(): String = StringDecoder.decode("")
}
