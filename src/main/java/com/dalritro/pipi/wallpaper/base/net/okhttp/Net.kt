/*
 * Process-wide holder for one RetrofitClient and one NetClient, each built on first use.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import kotlin.reflect.KClass
import unnamed.NetClient
import unnamed.NetClientImpl
import unnamed.RetrofitClient

object Net {
    lateinit var retrofit: RetrofitClient
    private var netClient: NetClient? = null

    fun <T : Any> create(service: KClass<T>) : T {
        // A client assigned to retrofit before the first create call is used instead of the
        // default. Later calls reuse whatever client is stored.
        if (!::retrofit.isInitialized) {
            // 使用默认配置创建
            retrofit = RetrofitClient.build {}
        }
        return retrofit.create(service)
    }

    fun getNetClient(): NetClient {
        if (netClient == null) {
            netClient = NetClientImpl()
        }
        return netClient!!
    }
}
