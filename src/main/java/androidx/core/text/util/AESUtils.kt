/*
 * Encrypts report data through AesHelper and signs requests: generateSign returns the lowercase
 * hex MD5, 32 characters, of the decimal timestamp followed directly by the secret.
 */
package androidx.core.text.util

import java.security.MessageDigest
import unnamed.AesHelper

/**
 * 上报参数的加密与签名
 */
object AESUtils {
    fun encrypt(data: String): String = AesHelper.encrypt(data)

    /** 时间戳与密钥拼接后的 MD5 */
    fun generateSign(timestamp: Long, secret: String): String =
        MessageDigest.getInstance("MD5").digest("$timestamp$secret".toByteArray())
            .joinToString("") { "%02x".format(it) }
}
