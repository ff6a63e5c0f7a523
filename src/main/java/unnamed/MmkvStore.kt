/*
 * Wraps one multi-process MMKV instance as a key-value store for primitives, strings, byte arrays
 * and Java-serialized objects. putObject serializes an object, hex-encodes the bytes and stores
 * that text. getObject reads the text back, hex-decodes it and deserializes it. The two private
 * hex helpers exist only for that round trip.
 */
package unnamed

import android.text.TextUtils
import android.util.Log

import com.tencent.mmkv.MMKV

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException
import java.util.Locale

object MmkvStore {
    
    /**
     * MMKV must already be initialized before this object is first touched. The multi-process mode
     * lets other processes share these keys.
     */
    private val kv = MMKV.mmkvWithID("InterProcessKV", MMKV.MULTI_PROCESS_MODE)

    //字节转十六进制
    private fun bytesToHex(bytes: ByteArray?): String? {
        // Null maps to null and an empty array maps to an empty string, so the two cases stay
        // distinct.
        if (bytes == null) return null
        if (bytes.isEmpty()) return ""
        val sb = StringBuffer(bytes.size)
        var sTemp: String
        for (b in bytes) {
            // Masking with 0xFF turns a signed byte into 0..255. For example, byte -1 gives "ff",
            // and byte 10 gives "a", which the next line pads to "0A".
            sTemp = Integer.toHexString(0xFF and b.toInt())
            if (sTemp.length < 2) sb.append(0)
            sb.append(sTemp.uppercase(Locale.ROOT))
        }
        return sb.toString()
    }

    //十六进制转换字节
    private fun hexToBytes(hexString: String): ByteArray? {
        // Upper-casing lets lower-case hex decode, and trimming drops leading and trailing spaces
        // and control characters. An odd length returns null, because each byte needs two digits.
        val str = hexString.uppercase(Locale.ROOT).trim { it <= ' ' }
        if (str.length % 2 != 0) {
            return null
        }
        val bytes = ByteArray(str.length / 2)
        var i = 0
        while (i < str.length) {
            var ch = str[i]
            var high = 0
            // Any character outside 0-9 and A-F aborts the whole decode with null.
            high = if (ch in '0'..'9') {
                ch.code - '0'.code
            } else if (ch in 'A'..'F') {
                ch.code - 'A'.code + 10
            } else {
                return null
            }
            ch = str[i + 1]
            var low = 0
            low = if (ch in '0'..'9') {
                ch.code - '0'.code
            } else if (ch in 'A'..'F') {
                ch.code - 'A'.code + 10
            } else {
                return null
            }
            // For example, "7F" gives high 7 and low 15, so 7*16+15 = 127.
            bytes[i / 2] = (high * 16 + low).toByte()
            i += 2
        }
        return bytes
    }


    /**
     * 保存对象
     */
    fun putObject(key: String, obj: Any) {
        try {
            // 创建字节输出流
            val baos = ByteArrayOutputStream()
            // 创建对象输出流，并封装字节流
            val oos = ObjectOutputStream(baos)
            // 将对象写入字节流
            oos.writeObject(obj)
            // 将字节流编码成十六进制字符串
            val hex = bytesToHex(baos.toByteArray())
            // The object is stored as a plain string, which is why getObject reads it back through
            // getString.
            kv.encode(key, hex)
        } catch (e: IOException) {
            e.printStackTrace()
            // A non-Serializable obj makes writeObject throw NotSerializableException, which is an
            // IOException, so it lands here and nothing is written for the key.
            Log.e("", "保存obj失败")
        }
    }

    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    /**
     * Despite the name, this stores a Double. getFloat reads it back with decodeDouble, so both
     * sides use the double encoding.
     */
    fun putFloat(key: String, value: Double) {
        kv.encode(key, value)
    }

    fun putString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun putBytes(key: String, byteArray: ByteArray) {
        kv.encode(key, byteArray)
    }

    /**
     * 读取对象
     */
    fun getObject(key: String): Any? {
        var o: Any? = null
        try {
            // A missing key returns null at once. A present but empty string skips decoding and
            // also ends with null.
            if (kv.containsKey(key)) {
                val personBase64 = getString(key)
                if (!TextUtils.isEmpty(personBase64)) {
                    // Reverses putObject by turning the hex text back into the serialized bytes.
                    val objBytes = hexToBytes(personBase64)
                    // 创建字节输入流
                    val bais = ByteArrayInputStream(objBytes)
                    // 创建对象输入流，并封装字节流
                    val ois = ObjectInputStream(bais)
                    o = ois.readObject()
                }
            } else {
                return null
            }
        } catch (e: StreamCorruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Each caught failure only prints its stack trace, so callers get null, just as for a
        // missing key.
        return o
    }

    fun getInt(key: String): Int {
        return getInt(key, 0)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return kv.decodeInt(key, defaultValue)
    }

    fun getLong(key: String): Long {
        return kv.decodeLong(key)
    }

    fun getBoolean(key: String): Boolean {
        return getBoolean(key, false)
    }


    fun getFloat(key: String, defaultValue: Double): Double {
        return kv.decodeDouble(key, defaultValue)
    }

    fun getString(key: String): String {
        return getString(key, "")
    }

    fun getString(key: String, defaultValue: String): String {
        // The elvis guard turns a null decode result into the empty string, so this getter never
        // returns null.
        return kv.decodeString(key, defaultValue) ?: ""
    }

    fun remove(key:String){
        kv.remove(key)
    }


    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return kv.decodeBool(key, defaultValue)
    }

    /**
     * Unlike the string getters, this can return null when the key is absent and defaultValue is
     * null.
     */
    fun getBytes(key: String, defaultValue: ByteArray?): ByteArray? {
        return kv.decodeBytes(key, defaultValue)
    }
}
