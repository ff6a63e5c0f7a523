/*
 * Holds a serializable check result: an integer flag defaulting to 0 and an optional message.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AiMusicCheckBeforeBean(
    val checkAble:Int?=0,
    val message:String?=null
)
