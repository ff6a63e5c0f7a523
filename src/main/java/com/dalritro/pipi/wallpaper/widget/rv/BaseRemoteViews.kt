/*
 * Builds and refreshes the RemoteViews of one home-screen widget. Subclasses supply the layouts,
 * the interval and the content updates. The base class holds a single lazily created RemoteViews
 * that every helper edits, and pushUpdate sends it to AppWidgetManager under
 * widgetBean.appWidgetId. refresh runs updateContent and then pushUpdate, and fullRefresh calls
 * onDataChanged first. Network images arrive asynchronously through Glide and must pass a size
 * check based on the screen before they trigger their own push.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.GlideLoader
import unnamed.StringDecoder

/**
 * 小部件远程视图基类
 *
 * 定义小部件的通用结构和行为，包括布局创建、内容更新、
 * Bitmap渲染、图片加载等公共功能。
 *
 * @param context 上下文对象，用于获取资源和创建视图
 * @param widgetBean 小部件数据模型
 */
abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean
) {

    /**
     * 获取刷新间隔时间（秒）
     * 子类实现特定的刷新频率
     *
     * @return 刷新间隔时间，单位为秒
     */
    abstract fun getDefaultInterval(): Int

    /**
     * Time units in seconds: minuteUnit is 60, hourUnit is 60 × 60 = 3600, and secondUnit is 24 ×
     * 3600 = 86400.
     */
    companion object {
        var dayUnit = 1
        var minuteUnit = 1 * 60
        var hourUnit = 60 * minuteUnit
        var secondUnit = 24 * hourUnit

    }

    /**
     * 获取布局资源ID
     * 小部件的布局文件资源ID
     *
     * @return 布局资源ID
     */
    abstract fun getLayoutResId(): Int
    /**
     * 数据变化
     * 小部件的数据变化
     */
    abstract fun onDataChanged()
    /**
     * 获取预览布局ID
     * 小部件的预览布局资源ID
     *
     * @return 预览布局ID
     */
    abstract fun getPreviewLayoutId(): Int

    /**
     * 延迟创建的RemoteViews
     */
    private val remoteViewsLazy = lazy {
        // Runs only on first access. Every later edit and push reuses this same instance, so
        // changes pile up on it instead of starting again from a fresh layout.
        createRemoteViews()
    }

    val remoteViews: RemoteViews
        get() = remoteViewsLazy.value

    /**
     * 创建RemoteViews
     * 根据具体小部件类型创建相应的RemoteViews
     *
     * @return RemoteViews对象
     */
    abstract fun createRemoteViews(): RemoteViews

    /**
     * 更新小部件内容
     * 更新RemoteViews的内容
     */
    abstract fun updateContent()

    /**
     * 将View渲染为Bitmap
     * 支持可变宽高的Bitmap渲染
     *
     * @param view 要渲染的View
     * @param width 目标宽度
     * @param height 目标高度
     * @return 渲染后的Bitmap
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // 强制重新测量和布局
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // Laying out at the measured size gives the view and its children bounds before draw; a
        // view that has never been laid out has zero size.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 创建Bitmap并渲染
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // createBitmap above throws IllegalArgumentException if width or height is zero or
        // negative. The canvas draws straight into the returned bitmap.
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    /**
     * 加载远程Bitmap到RemoteViews
     * 通用的网络图片加载功能
     *
     * @param url 图片URL，为null时不加载
     * @param viewId 目标ImageView的ID
     * @param scaleFactor 缩放因子，用于控制内存使用，默认为1
     */
    fun loadRemoteBitmap(url: String?, viewId: Int, scaleFactor: Int = 1) {
        // A null url does nothing, so the image view keeps whatever bitmap or default it already
        // shows.
        if (url != null) {
            try {
                // Glide loads asynchronously. The catch below only covers errors raised while
                // starting the request, and a failed download reaches no callback here.
                GlideLoader.with(MainApplication.Companion.instance)
                    .asBitmap()
                    .load(url)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A bitmap over the size limit is dropped without notice. An accepted
                            // one is pushed at once, because the load finishes after any refresh
                            // has already pushed.
                            if(canLoadBitmap(bitmap,scaleFactor)){
                                remoteViews.setImageViewBitmap(viewId, bitmap)
                                pushUpdate()
                            }

                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // 资源清理回调
                        }
                    })
            } catch (e: Exception) {
                // 图片加载失败，保持默认背景
            }
        }
    }

    /**
     * 设置文本颜色
     * 从颜色字符串解析并设置文本颜色
     *
     * @param textViewId 文本视图ID
     * @param colorString 颜色字符串，如 "#FF5733" 或 "red"
     */
    fun setTextColorFromString(textViewId: Int, colorString: String?) {
        try {
            // Color.parseColor throws IllegalArgumentException on an unknown name or format. The
            // catch then leaves the previous color in place, and null or empty input is skipped.
            if (!TextUtils.isEmpty(colorString)) {
                val color = Color.parseColor(colorString)
                remoteViews.setTextColor(textViewId, color)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 刷新小部件内容
     * 更新内容并推送到桌面
     */
    fun refresh() {
        // Rebuilds the content from the current data without calling onDataChanged; fullRefresh
        // below does the same after onDataChanged.
        updateContent()
        pushUpdate()
    }

    fun fullRefresh() {
        onDataChanged()
        updateContent()
        pushUpdate()
    }

    /**
     * 构建PendingIntent
     * 构建点击小部件时启动应用的意向
     *
     * @return PendingIntent对象
     */
    fun buildPendingIntent(top: Int, btm: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java)
        intent.putExtra(StringDecoder.decode(""), widgetBean.appWidgetId)
        intent.putExtra(StringDecoder.decode(""), top)
        intent.putExtra(StringDecoder.decode(""), btm)
        // Needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Request code appWidgetId + 1000 keeps one PendingIntent per widget; for example, widget
        // 7 uses 1007. FLAG_UPDATE_CURRENT overwrites that intent's extras with the latest top and
        // btm.
        return PendingIntent.getActivity(
            context, widgetBean.appWidgetId +  1000,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 推送更新到桌面
     * 将更新后的RemoteViews推送到桌面小部件
     */
    fun pushUpdate() {
        Tag.infoTag(StringDecoder.decode("") + widgetBean.appWidgetId)
        // updateAppWidget replaces the widget's whole displayed view with remoteViews, so every
        // earlier edit is sent again.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

    /**
     * 是否需要重新加载 Bitmap
     * 子类可以根据需要覆盖此方法来控制 Bitmap 的重新加载逻辑
     *
     * @return 如果需要重新加载 Bitmap 返回 true，否则返回 false
     */
    open fun shouldReloadOnUpdate(): Boolean = false

    /**
     * 加载 Bitmap 并处理失败情况
     * 在加载失败时执行指定的回调函数
     */
    fun loadBitmapOrFallback(
        url: String?,
        viewId: Int,
        scaleFactor: Int = 1,
        onFailure: () -> Unit
    ) {
        try {
            // onFailure runs on a null url, an oversized bitmap, a failed load, or an exception
            // while the request starts.
            url?.let {
                GlideLoader.with(MainApplication.Companion.instance)
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            if(canLoadBitmap(resource,scaleFactor)) {
                                remoteViews.setImageViewBitmap(viewId, resource)
                                pushUpdate()
                            } else {
                                onFailure()
                            }
                        }


                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            onFailure()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } ?: onFailure()
        } catch (e: Exception) {
            onFailure()
        }
    }


    private fun canLoadBitmap(
        bitmap: Bitmap,
        scaleFactor: Int
    ): Boolean {
        val widthPixels = ScreenUtils.getScreenWidth()
        val heightPixels = ScreenUtils.getScreenHeight()

        // 按整屏 ARGB_8888 位图大小的 1.5 倍估算上限
        val maxWidth = widthPixels
        val maxHeight = heightPixels
        // On a 1080×2400 screen this is 1080 × 2400 × 4 × 1.5 = 15,552,000 bytes.
        val maxBitmapSize = maxWidth * maxHeight * 4 * 1.5

        val bitmapSize = bitmap.allocationByteCount
        // With scaleFactor 2 that limit becomes 7,776,000, so an 8,000,000-byte allocation is
        // refused. A scaleFactor of 0 divides the Double to Infinity, which lets any bitmap pass.
        val spaceSize = maxBitmapSize / scaleFactor

        val canLoad = bitmapSize < spaceSize

        Tag.infoTag(StringDecoder.decode("") + maxBitmapSize +
                StringDecoder.decode("") + bitmapSize +
                StringDecoder.decode("") + spaceSize +
                StringDecoder.decode("") + canLoad)
        return canLoad
    }


}
