/*
 * Scenes after which setting something succeeded. Codes run 0 to 12 in declaration order, each
 * with a Chinese display label.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 设置成功的场景
 */
enum class SetSuccessScene(val code: Int, val info: String) {
    DYNAMIC_WALLPAPER(0, "动态壁纸"),
    STATIC_WALLPAPER(1, "静态壁纸"),
    CHARGE_ANIM(2, "充电动画"),
    WALLPAPER_3D(3, "3D壁纸"),
    TEXT_LOCK(4, "文字锁屏"),
    MULTICLASS_WALLPAPER(5, "多壁纸"),
    DECORATE_WALLPAPER(6, "装饰壁纸"),
    TOUCH_WALLPAPER(7, "触摸壁纸"),
    DESKTOP_THEME(8, "桌面主题"),
    GRAVITY_WALLPAPER(9, "重力壁纸"),
    MAGIC_WALLPAPER(10, "魔法壁纸"),
    TRANSPARENT_WALLPAPER(11, "透明壁纸"),
    COUPING_WALLPAPER(12, "情侣壁纸")
}
