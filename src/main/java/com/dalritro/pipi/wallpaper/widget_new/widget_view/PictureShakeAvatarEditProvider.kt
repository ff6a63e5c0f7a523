/*
 * Drives the edit preview for the shake-avatar widget and draws the same parts
 * PictureShakeAvatarAdapter draws: the title text, an avatar from a file or the built-in enum, the
 * background color and alpha. config is parsed once from the entity or defaulted. The setters
 * update config, and getWidgetKey serializes it to JSON. initData applies the avatar, background
 * and alpha in turn to draw the starting state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

/**
 * 摇头像部件的编辑：头像与文字、背景、不透明度
 */
class PictureShakeAvatarEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {

    private val config = controller.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createDefault(controller.code)

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * config.avatar is passed as it is, while background and alpha are wrapped anew on each call.
     */
    override fun getEditConfigs(): List<EditConfig> =
        listOf(config.avatar, EditConfig.BackgroundColor(config.backgroundColor), EditConfig.Alpha(config.alpha))

    override fun layoutResIdFor(code: String): Int = R.layout.view_widget_picture_shake_avatar_22_1_preview

    /**
     * Builds the picker list: two leading entries with itemType -1 and 0, then one itemType 1
     * entry per ShakeAvatarEnum constant. With the single Type1 constant, the list has 3 items.
     */
    override fun getAvatars(): ArrayList<CustomAvatarBean> {
        val list = arrayListOf(CustomAvatarBean(itemType = -1), CustomAvatarBean(itemType = 0))
        ShakeAvatarEnum.values().forEach { list.add(CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1)) }
        return list
    }

    override fun initData(context: Context) {
        onAvatarChanged()
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    /**
     * Reads config.avatar every time, so callers change config first and then call this to
     * refresh. A non-empty file path takes precedence. An empty or unknown resName shows Type1.
     */
    override fun onAvatarChanged() {
        rootView.findViewById<TextView>(R.id.tvText).text = config.avatar.title
        val avatar = config.avatar.customAvatarBean
        val ivAvatar = rootView.findViewById<ImageView>(R.id.ivAvatar)
        if (avatar.filePath.isNotEmpty()) {
            ivAvatar.setImageBitmap(BitmapFactory.decodeFile(avatar.filePath))
        } else {
            ivAvatar.setImageResource(ShakeAvatarEnum.values().firstOrNull { it.resName == avatar.resName }?.resId ?: ShakeAvatarEnum.Type1.resId)
        }
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        // The lambda sets the image from a newly built default config for the code, not from the
        // config being edited.
        BackgroundColorHelper.loadBackground(rootView.context, ivBg, choose) {
            ivBg.setImageResource(ShakeAvatarConfig.createDefault(controller.code).backgroundColor.resId)
        }
    }

    /**
     * Whatever the name says, this stores alpha and applies it only to ivBg, leaving the text and
     * avatar untouched.
     */
    override fun setIconSize(alpha: Int) {
        config.alpha = alpha
        BackgroundAlphaSetter.applyAlpha(rootView.findViewById(R.id.ivBg), alpha)
    }
}
