/*
 * Describes a picture border by display name, record name and image resource id, with a shared
 * default border.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringDecoder

@Keep
data class PictureBorderBean constructor(
    val borderName: String,
    val recordName: String,
    val resId: Int,
) {
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME: String = StringDecoder.decode("")

        /**
         * Both config classes use this as their border default; its recordName is passed as a
         * literal.
         */
        fun createDefault(): PictureBorderBean =
            PictureBorderBean(StringDecoder.decode(""), "", R.mipmap.img_widget_detail_config_reduce)
    }

    override fun toString(): String =
        StringDecoder.decode("") + borderName + StringDecoder.decode("") + recordName + StringDecoder.decode("") + resId + ")"
}
