/*
 * Four ad formats; the entries carry no data beyond their names.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告类型：开屏、插屏、激励视频、信息流
 */
enum class AdType {
    FULL,
    INSERT,
    MOTIVATIONAL,
    FLOW
}
