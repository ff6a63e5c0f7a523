/*
 * Names the app's two monetization modes; the entries carry no extra data.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * IAA：广告变现  IAP：付费变现
 */
enum class AppMode {
    IAA,
    IAP
}
