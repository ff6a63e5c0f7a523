/*
 * Converts an OkHttp response body into the requested type with Gson, and throws a Net exception
 * when the response is unsuccessful or has no body.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import java.lang.reflect.Type
import okhttp3.Response

/**
 * 把接口返回的 JSON 转成所要的类型
 */
class ResponseConverter : NetConverter {
    override fun <R> onConvert(succeed: Type, response: Response): R? {
        if (!response.isSuccessful) throw ResponseException(response, response.message)
        // A null body throws ConvertException. string() reads the whole body and closes it, so the
        // body can be read only once.
        val body = response.body?.string() ?: throw ConvertException(response, response.message)
        return GsonUtils.fromJson<R>(body, succeed)
    }
}
