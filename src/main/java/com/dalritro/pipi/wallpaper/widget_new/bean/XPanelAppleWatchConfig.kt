package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * Describe : 苹果快捷仪表盘配置
 *
 */
@Keep
class XPanelAppleWatchConfig (
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(StringDecoder.decode(""), CustomAvatarBean("", "", 0, -0x1)),
    textColor: ColorBean = ColorBean.fromColor(-0x1),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(android.R.color.transparent),
    alpha: Int = 100
): XPanelConfig(textColor,backgroundColor,alpha)
