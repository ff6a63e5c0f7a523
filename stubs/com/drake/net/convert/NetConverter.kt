// Stand-in for Drake Net's NetConverter (com.drake.net, not served): turns a response into the type asked for.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    /** Answers String, ByteArray or the Response itself; a failed HTTP status is a [ResponseException]. */
    companion object DEFAULT : NetConverter {
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? {
            if (!response.isSuccessful) throw ResponseException(response, "HTTP ${response.code}")
            return when (succeed) {
                String::class.java -> response.body?.string()
                ByteArray::class.java -> response.body?.bytes()
                Response::class.java -> response
                else -> throw ConvertException(response, "No converter for $succeed")
            } as R?
        }
    }
}
