// Stand-in for Drake Net's ConvertException (com.drake.net, not served): the response could not be converted.
package com.drake.net.exception

import okhttp3.Response

class ConvertException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)
