// Stand-in for Drake Net's NetConfig (com.drake.net, not served): what every request starts from.
package com.drake.net

import android.app.Application
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

object NetConfig {
    /** The application whose content resolver reads the files a request sends. */
    lateinit var app: Application
    /** Put before every path that is not a whole URL. */
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient()
    var converter: NetConverter = NetConverter.DEFAULT
    var requestInterceptor: RequestInterceptor? = null
}
