// Stand-in for Drake Net's RequestInterceptor (com.drake.net, not served): sees each request before it is sent.
package com.drake.net.interceptor

import com.drake.net.request.BodyRequest

interface RequestInterceptor {
    fun intercept(request: BodyRequest)
}
