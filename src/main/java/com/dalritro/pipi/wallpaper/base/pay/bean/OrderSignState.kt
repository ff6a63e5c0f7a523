/*
 * Holds one order's signing status, which defaults to 0.
 */
package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

@Keep
class OrderSignState {
    var signStatus: Int = 0//2 已签约
}
