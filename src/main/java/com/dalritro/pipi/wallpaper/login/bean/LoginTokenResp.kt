/*
 * Serializable data holder for one mutable token string, kept through code shrinking.
 */
package com.dalritro.pipi.wallpaper.login.bean

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LoginTokenResp(
    var token: String
)
