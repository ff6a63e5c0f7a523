package com.dalritro.pipi.wallpaper.base

/**
 * 外部链接的类型：客服、QQ 群、抖音主页、快手主页
 */
enum class LinkType { QQ_CUSTOMER_SERVICES, QQ_GROUP, DOU_YIN, KUAI_SHOU }
