/*
 * Renders a record-player widget in two layers. First, an inflated view holding the base image and
 * configured background is drawn to a bitmap. That bitmap becomes the bg image of an inner
 * RemoteViews, which also gets the record images and the click intent. The inner RemoteViews is
 * then added to a separate animation-container layout. Only the container is sent to the
 * AppWidgetManager, so the record views reach the screen through it.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 唱盘创意部件适配器
 * 负责渲染和更新唱盘创意部件
 *
 * @param appWidgetId 应用小部件ID，用于标识特定的小部件实例
 * @param widgetInfo 小部件配置信息，包含了小部件的各种配置参数
 */
class CreativityRecordAdapter(
    appWidgetId: Int,
    widgetInfo: ResourceConfigEntity
) : BaseWidgetAdapter(appWidgetId, widgetInfo, false) {

    /**
     * 绑定小部件视图
     * 重写BaseWidgetAdapter的方法，负责构建和更新小部件UI
     *
     * @param context 上下文，用于访问系统资源和服务
     * @param appWidgetManager 小部件管理器，用于更新小部件
     * @param remoteViews 远程视图容器
     * @param widgetInfo 小部件配置信息
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        remoteViews: WidgetInfo,
        widgetInfo: ResourceConfigEntity
    ) {
        // 创建根视图
        val rootView = LayoutInflater.from(context)
            .inflate(
                R.layout.view_widget_creativity_record_22_1,
                null
            )

        // 设置唱片底座图片
        rootView.findViewById<ImageView>(R.id.ivFanBase)?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // 解析小部件配置
        var config = widgetInfo.parseConfig(CreativityConfig::class.java)
        // parseConfig may return null, and then the defaults for this widget code are used.
        if (config == null) {
            config = CreativityConfig.create(widgetInfo.code)
        }
        // reserveConfig always holds defaults, so the fallback background stays available even
        // when a saved config was parsed.
        val reserveConfig = CreativityConfig.create(widgetInfo.code)

        // 设置背景颜色和透明度
        // 设置背景颜色
        rootView.findViewById<ImageView>(R.id.ivBg).apply {
            // If the configured background cannot be loaded, the lambda puts the default
            // background resource on the same ivBg view. Alpha is then applied to that view, so it
            // affects either image.
            BackgroundColorHelper.loadBackground(
                context, this, config.backgroundColor
            ) { this.setImageResource(reserveConfig.backgroundColor.resId) }
            // 设置背景透明度
            // 设置背景透明度
            BackgroundAlphaSetter.applyAlpha(this, config.alpha)
        }


        // 获取小部件尺寸
        // 获取小部件尺寸
        val size = WidgetUtils.getWidgetSizeFor(context, widgetInfo)
        // 将视图转换为位图
        // 将视图转换为位图
        val bitmap = WidgetUtils.drawViewToBitmap(rootView, size[0], size[1])

        // 创建远程视图并设置位图
        // 创建远程视图并设置位图
        val recyclerView = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        // The bitmap was drawn at size[0] by size[1] from getWidgetSizeFor, so it matches the
        // widget's reported size. It fills bg in the inner layout.
        recyclerView.setImageViewBitmap(R.id.bg, bitmap)


        // 设置唱片动画相关图片
        recyclerView.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        // ivRecordBase, ivRecord and ivRecordLayer get their images on the inner RemoteViews. This
        // keeps them as separate views instead of baking them into the bg bitmap.
        recyclerView.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        // ivRecordLayer uses the same image resource that was set on ivFanBase in the captured
        // view.
        recyclerView.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)


        // 设置点击事件
        recyclerView.setOnClickPendingIntent(
            R.id.rootView,
            getDetailPendingIntent(context, widgetId) //此处为部件详情的pendingIntent
        )

        // 创建展示动画的容器并添加小部件视图
        val renderRemoteViews = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_22 //加载动画的布局（自定义的）
        ).apply {
            // 将容器中原本的布局先清除（如果之前有添加过的话）
            removeAllViews(R.id.flAnimationContainer)
            //将小部件布局添加进容器中
            addView(R.id.flAnimationContainer, recyclerView)
        }

        // 更新小部件
        appWidgetManager.updateAppWidget(
            widgetId,
            renderRemoteViews
        )
    }
}
