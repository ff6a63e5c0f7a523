// Stand-in for Drake Net's NetException (com.drake.net, not served): a request that failed.
package com.drake.net.exception

import okhttp3.Request
import java.io.IOException

open class NetException(val request: Request, message: String? = null, cause: Throwable? = null) :
    IOException(message, cause)
