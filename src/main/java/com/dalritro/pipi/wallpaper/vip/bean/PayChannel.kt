/*
 * Data holder for one payment channel, identified by its integer code.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class PayChannel {
    var channelCode: Int = 0//支付方式 PayType.code
}
