package androidx.core.text.util

import unnamed.AesHelper

/**
 * 请求参数加密与签名，加密由 AesHelper 完成
 */
object AESUtils {
    fun encrypt(data: String): String = AesHelper.encrypt(data)

    /** 以时间戳与密钥生成签名 */
    fun generateSign(timestamp: Long, key: String): String = AesHelper.encrypt(timestamp.toString(), key)
}
