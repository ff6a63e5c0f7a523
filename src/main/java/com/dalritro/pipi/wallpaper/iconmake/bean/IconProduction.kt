/*
 * Bundles an icon's file path, package name and label; toString joins the three values with
 * StringDecoder.decode pieces and a closing parenthesis.
 */
package com.dalritro.pipi.wallpaper.iconmake.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class IconProduction(
    val filePath: String,
    val pkgName: String,
    val label: String
) {
    override fun toString() = StringDecoder.decode("") + filePath +
            StringDecoder.decode("") + pkgName +
            StringDecoder.decode("") + label +
            ")"
}
