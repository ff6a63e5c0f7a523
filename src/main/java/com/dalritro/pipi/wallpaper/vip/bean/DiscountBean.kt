/*
 * Holds a discount's name and amount, both kept as strings.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class DiscountBean {
    var name:String?=""
    var amount:String=""
}
