/*
 * Codes run 0 to 3, with NONE as 0 for no purchased content.
 */
package com.dalritro.pipi.wallpaper.base.bean

//单次购买的内容类型，code 随订单上报
enum class BeanType(val code: Int) {
    NONE(0),
    WALLPAPER_STATIC(1),
    WALLPAPER_DYNAMIC(2),
    THEME(3)
}
