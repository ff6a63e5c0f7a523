/*
 * Encrypts and decrypts strings with the cipher named by `transformation`, exchanging ciphertext
 * as uppercase hex text. `encrypt` turns the text into bytes with a named charset, runs them
 * through `encryptBytes`, then hex-encodes the result. `decrypt` reverses those steps: hex to
 * bytes, `decryptBytes`, then bytes back to a string. Each call builds a fresh `Cipher` and a key
 * from `buildKey`, so no cipher state is shared between calls.
 */
package unnamed

import java.nio.charset.Charset
import java.io.UnsupportedEncodingException
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesHelper{
    private val transformation:String = StringDecoder.decode("")
    private val defaultKey = StringDecoder.decode("")
    fun encrypt(data: String, key: String = defaultKey):String = toHex(
        encryptBytes(
            data.toByteArray(
                Charset.forName(StringDecoder.decode(""))
            ), key
        )
    )

    fun decrypt(data: String, key: String = defaultKey):String? = String(
        decryptBytes(
            hexToBytes(data),
            key
        ),
        Charset.forName(StringDecoder.decode(""))
    )

    /**
     * Inputs shorter than 2 chars give an empty array, and an odd trailing char is dropped because
     * the size is `length / 2`. For example, "0aFF" becomes [0x0a, -1]; a non-hex pair makes
     * `toInt(16)` throw.
     */
    private fun hexToBytes(hex: String): ByteArray {
        if (hex.length < 2) {
            return ByteArray(0)
        } else {
            val str = hex.toLowerCase(Locale.ROOT)
            val dest = ByteArray(hex.length / 2)
            for (index in dest.indices) {
                val spos = index * 2
                val hexPos = str.substring(spos, spos + 2)
                val intValue = hexPos.toInt(16)
                dest[index] = intValue.toByte()
            }
            return dest
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val buffer = StringBuffer(2 * bytes.size)
        for (value in bytes) {
            // Masking with 0xff maps negative bytes to 0..255, so -1 gives "ff" rather than a
            // sign-extended value.
            var hex = Integer.toHexString(value.toInt() and 0xff)
            if (hex.length == 1) {
                buffer.append(StringDecoder.decode(""))
            }
            buffer.append(hex)
        }
        return buffer.toString().toUpperCase(Locale.ROOT)
    }
    /**
     * 加密
     */
    private fun encryptBytes(data: ByteArray?, key: String): ByteArray {
        val cipher: Cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, buildKey(key))
        return cipher.doFinal(data)
    }

    /**
     * 解密
     */
    private fun decryptBytes(data: ByteArray, key: String): ByteArray {
        val cipher: Cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.DECRYPT_MODE, buildKey(key))
        return cipher.doFinal(data)
    }

    //生成key
    private fun buildKey(key: String?): SecretKeySpec? {
        val sb = StringBuffer(32)
        sb.append(key ?: "")
        while (sb.length < 32){
            sb.append(StringDecoder.decode(""))
        }
        if (sb.length > 32){
            sb.setLength(32)
        }
        var enCodeFormat: ByteArray? = null
        try {
            enCodeFormat = sb.toString().toByteArray(
                Charset.forName(StringDecoder.decode(""))
            )

        }catch (e:UnsupportedEncodingException){
            e.printStackTrace()
        }
        return SecretKeySpec(enCodeFormat, StringDecoder.decode(""))
    }
}
