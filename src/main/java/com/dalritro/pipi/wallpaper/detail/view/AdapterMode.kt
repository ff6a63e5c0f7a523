/*
 * Two-value mode held by BaseDetailAdapter, which starts in COMMON.
 */
package com.dalritro.pipi.wallpaper.detail.view

/**
 * 详情页的界面模式：普通浏览，或文字锁屏编辑
 */
enum class AdapterMode {
    COMMON,
    TEXT_LOCK
}
