/*
 * Payment channels with codes 0 to 2, NONE being 0; des returns the entry name.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

enum class PayType(val code: Int) {
    NONE(0),
    WX(1),
    ALI(2);

    val des: String get() = name
}
