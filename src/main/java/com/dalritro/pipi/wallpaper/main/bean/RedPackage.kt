/*
 * Amount and description start empty rather than null, though both stay nullable.
 */
package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** 红包 */
@Keep
class RedPackage {
    var amount: String? = ""
    var redPackageDes: String? = ""
}
