// Stand-in for Drake Net's request type tag (com.drake.net, not served): records on a request the type its answer is converted to.
package unnamed

import okhttp3.Request
import kotlin.reflect.KType

object RequestTypes {
    fun setType(request: Request.Builder, type: KType) {
        request.tag(KType::class.java, type)
    }
}
