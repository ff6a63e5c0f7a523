/*
 * Holds an order status number, zero by default, with a toString that puts a decoded prefix before
 * the status and a closing parenthesis after it.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 订单状态响应。
 *
 * @property orderStatus 订单状态
 */
@Keep
data class KyOrderBean(

        var orderStatus: Int = 0
){
    override fun toString(): String {
        return StringDecoder.decode("")+orderStatus+ ")"
    }
}
