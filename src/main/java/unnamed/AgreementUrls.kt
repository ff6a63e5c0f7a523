/*
 * Gives the user agreement and privacy policy addresses, which StringDecoder.decode produces on
 * every call.
 */
package unnamed

/**
 * 用户协议与隐私政策的地址
 */
object AgreementUrls {
    fun userAgreementUrl(): String = StringDecoder.decode("")

    fun privacyPolicyUrl(): String = StringDecoder.decode("")
}
