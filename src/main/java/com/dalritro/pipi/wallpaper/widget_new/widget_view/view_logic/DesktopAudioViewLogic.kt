/*
 * Applies a DesktopAudioConfig to an already inflated widget view tree by setting background
 * alpha, the avatar image with its caption, text colour and background colour. Each method looks
 * up its views by id under the root it is given and writes config values onto them. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig

import unnamed.AvatarEnumResolver
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 小组件写真
 */
class DesktopAudioViewLogic {

    /**
     * 修改背景透明度
     */
    fun updateBackgroundAlpha(views: View, context: Context, config: DesktopAudioConfig) {
        val ivBg = views.findViewById<ImageView>(R.id.ivBg)
        BackgroundAlphaSetter.setBackgroundAlpha(ivBg, config.alpha)
    }

    /**
     * 修改头像
     */
    fun updateAvatar(views: View, config: DesktopAudioConfig) {
        val flAvatar = views.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val ivAvatar = views.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = views.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)
        // The frame is made visible first so that an earlier -1 (hidden) state is undone when the
        // item type changes; only -1 hides it again.
        flAvatar.visibility = View.VISIBLE
        val desktopAudioAvatarBean = config.desktopAudio.avatar
        // Item types other than 2, 1, 0 and -1 match no branch, so the previous image stays while
        // the frame is shown.
        when (desktopAudioAvatarBean.itemType) {
            2 -> {
                // res类型的，都从本地读
                val desktopAvatarEnum = AvatarEnumResolver.loadAvatarEnum(desktopAudioAvatarBean.resName)
                // A resName that resolves to no enum leaves the current image unchanged.
                desktopAvatarEnum?.let {
                    ivAvatar.setImageResource(it.resId)
                }
            }
            1 -> {
                // Type 1 prefers the file path, then a bundled resource name, and clears the image
                // when both are empty.
                if (desktopAudioAvatarBean.filePath.isNotEmpty()) {
                    WidgetUtils.setImageFromPath(desktopAudioAvatarBean.filePath, ivAvatar)
                } else {
                    if (desktopAudioAvatarBean.resName.isNotEmpty()) {
                        val desktopAvatarEnum = AvatarEnumResolver.loadAvatarEnum(desktopAudioAvatarBean.resName)
                        desktopAvatarEnum?.let {
                            ivAvatar.setImageResource(it.resId)
                        }
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }
                }
            }
            0 -> {
                WidgetUtils.setImageFromPath(desktopAudioAvatarBean.filePath, ivAvatar)
            }
            -1 -> {
                flAvatar.visibility = View.GONE
            }
        }
        // The caption is written for every item type, including -1 where the avatar frame is
        // hidden.
        tvComponentText.text = config.desktopAudio.componentText
    }

    /**
     * 修改文字颜色
     */
    fun updateTextColor(views: View, context: Context, config: DesktopAudioConfig) {
        val widgetTextViews = arrayListOf<TextView>()
        WidgetUtils.collectTextViews(views, widgetTextViews)
        widgetTextViews.forEach {
            // The colour is set only inside the callback, so whether each view is recoloured is
            // decided by checkTextSupportCustomColor.
            TextColorHelper.checkTextSupportCustomColor(it, config.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * 修改背景颜色
     */
    fun updateBackground(views: View, context: Context, config: DesktopAudioConfig, defaultConfig: DesktopAudioConfig) {
        val ivBg = views.findViewById<ImageView>(R.id.ivBg)
        // 判断是否自定义了背景色
        BackgroundColorHelper.checkColorSupportCustomColor(context, ivBg, config.backgroundColor) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

}
