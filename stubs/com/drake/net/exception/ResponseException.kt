// Stand-in for Drake Net's ResponseException (com.drake.net, not served): the server answered with an error.
package com.drake.net.exception

import okhttp3.Response

class ResponseException(val response: Response, message: String? = null, cause: Throwable? = null) :
    NetException(response.request, message, cause)
