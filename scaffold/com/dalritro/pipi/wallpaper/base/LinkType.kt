// Temporary scaffold for LinkType (theme/icon row of gaps.md).
package com.dalritro.pipi.wallpaper.base

enum class LinkType { QQ_CUSTOMER_SERVICES, QQ_GROUP, DOU_YIN, KUAI_SHOU }
