/*
 * One privacy-terms entry with a name, a URL that defaults to empty, and its type.
 */
package com.dalritro.pipi.wallpaper.bean

/**
 * 登录页隐私条款中的一项
 */
data class PrivacyItemBean(val name: String, val url: String = "", val type: Type) {
    enum class Type { AGREEMENT, POLICY }
}
