/*
 * Builds the shake-avatar widget. The background, with its color and alpha, and the title text are
 * inflated off-screen and captured as one bitmap. The avatar goes into its own image view in a
 * RemoteViews nested in the animation container. The avatar comes from the stored file path when
 * one is set, otherwise from ShakeAvatarEnum by name. The result is pushed with updateAppWidget
 * for widgetId.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 摇头像部件适配器：背景与文字画成位图，头像放进动画容器
 */
class PictureShakeAvatarAdapter(
    appWidgetId: Int,
    widgetInfo: ResourceConfigEntity
) : BaseWidgetAdapter(appWidgetId, widgetInfo, false) {

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        widgetInfo: ResourceConfigEntity
    ) {
        // Uses the default for the code when parseConfig returns null. reserveConfig is always a
        // fresh default and only supplies the resource set inside the background lambda.
        val config = widgetInfo.parseConfig(ShakeAvatarConfig::class.java) ?: ShakeAvatarConfig.createDefault(widgetInfo.code)
        val reserveConfig = ShakeAvatarConfig.createDefault(widgetInfo.code)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_widget_picture_shake_avatar_22_1, null)
        rootView.findViewById<ImageView>(R.id.ivBg).apply {
            BackgroundColorHelper.loadBackground(context, this, config.backgroundColor) {
                this.setImageResource(reserveConfig.backgroundColor.resId)
            }
            BackgroundAlphaSetter.applyAlpha(this, config.alpha)
        }
        // The title is set before capture, so it ends up baked into the background bitmap rather
        // than being a separate RemoteViews text.
        rootView.findViewById<TextView>(R.id.tvText).text = config.avatar.title

        val avatarViews = createRemoteViews(context, R.layout.layout_widget_picture_shake_avatar_22_1)
        avatarViews.setImageViewBitmap(R.id.bg, WidgetUtils.captureViewForWidget(rootView, widgetInfo))
        val avatar = config.avatar.customAvatarBean
        // A non-empty file path takes precedence over resName.
        if (avatar.filePath.isNotEmpty()) {
            avatarViews.setImageViewBitmap(R.id.ivAvatar, BitmapFactory.decodeFile(avatar.filePath))
        } else {
            // An empty resName, or one not among the enum entries, falls back to Type1.
            val resId = ShakeAvatarEnum.values().firstOrNull { it.resName == avatar.resName }?.resId
                ?: ShakeAvatarEnum.Type1.resId
            avatarViews.setImageViewResource(R.id.ivAvatar, resId)
        }
        avatarViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))

        // The container is cleared first, so it holds only avatarViews after this update.
        val renderRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22).apply {
            removeAllViews(R.id.flAnimationContainer)
            addView(R.id.flAnimationContainer, avatarViews)
        }
        appWidgetManager.updateAppWidget(widgetId, renderRemoteViews)
    }
}
