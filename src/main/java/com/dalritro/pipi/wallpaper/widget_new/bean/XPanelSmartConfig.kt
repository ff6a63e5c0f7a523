/*
 * Stand-alone avatar-and-text config that does not extend XPanelConfig and declares its own
 * colour, background and alpha properties. Its default background is the platform's transparent
 * colour resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import unnamed.ColorParser
import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * All default expressions, including string decoding and colour parsing, run again on each
 * construction.
 */
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""), CustomAvatarBean(
        resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),
    var text: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        15
    ),
    var textColor: ColorBean = ColorBean.fromColorInt(ColorParser.parseColorOrDefault(StringDecoder.decode(
        ""
    ))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(android.R.color.transparent),
    var alpha: Int = 100
) {
    companion object {
        fun createDefault() : XPanelSmartConfig{
            // Uses only constructor defaults, so each call returns a new, independent instance.
            return XPanelSmartConfig()
        }
    }
}
