// Stand-in for Drake Net's converter lookup (com.drake.net, not served): the converter a request was sent with.
package unnamed

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import okhttp3.Request

object RequestConverters {
    fun getNetConfig(request: Request): NetConverter = request.tag(NetConverter::class.java) ?: NetConfig.converter
}
