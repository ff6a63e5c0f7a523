/*
 * Posts the order number and mobile for verification and logs the outcome; errors are logged
 * rather than propagated.
 */
package com.dalritro.pipi.wallpaper.aimusic

import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.Logger2
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 验证订单成功
 */
suspend fun CoroutineScope.onOrderVerifySuccess(orderNo: String, mobile: String) {
    try {
        // SupervisorJob() replaces the scope's Job, so this request is not a child of the caller's
        // scope and its failure does not cancel that scope.
        val deferred = NetDeferred<String?>(async(Dispatchers.IO + SupervisorJob()) {
            onOrderVerifyPost<String?>(
                path = StringDecoder.decode(""), init = AiMusicHelperOnOrderVerifySuccess1_1(
                    orderNo, mobile
                )
            )
        })
        deferred.await()
        // Reached only when await returns without throwing.
        SessionManager.clearBodyType()
        Logger2.d(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    } catch (e: Exception) {
        // Any Exception, including one rethrown by await, is logged with its message.
        Logger2.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + e.message
        )
    }
}
