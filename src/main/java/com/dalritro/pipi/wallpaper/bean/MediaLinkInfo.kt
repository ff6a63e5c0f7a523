package com.dalritro.pipi.wallpaper.bean

/**
 * 客服、QQ 群与抖音、快手主页的链接信息
 */
data class MediaLinkInfo(
    val customerKey: String? = null,
    val qqGroupKey: String? = null,
    val douYinUserId: String? = null,
    val kuaiShouUserId: String? = null
)
