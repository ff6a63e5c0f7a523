/*
 * Builds the quick-entry home-screen widget. onDataChanged wires six tap targets to broadcasts
 * kept inside the app's own package, fills the count text from DailyRecommendationStore, and asks
 * loadImages for the first two recommended wallpapers. Each broadcast carries an
 * AppQuickEntryWidget.EventType code, and the change and image-area taps also carry the widget id.
 * Images load asynchronously, so the shared remoteViews is pushed once at the end of onDataChanged
 * and again from every success or fallback path, each push carrying whatever slots are filled by
 * then.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.AppQuickEntryWidget
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.DailyRecommendationStore
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.WallpaperItem

/**
 * RemoteViews 快捷入口小部件
 */
class QuickEntryRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getLayoutResId(): Int {
        return 4
    }

    override fun getPreviewLayoutId(): Int {
        return dayUnit / 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_quick_entry_widget)
    }

    override fun shouldReloadOnUpdate(): Boolean {
        return true
    }

    override fun getDefaultInterval(): Int {
        return 2
    }

    /**
     * Request codes run from appWidgetId + 1000 to + 1005, so widget 7 uses 1007 through 1012 for
     * its six taps. PendingIntent matching ignores extras, so distinct codes keep the six intents
     * from collapsing into one, and FLAG_UPDATE_CURRENT refreshes the extras of one already
     * registered.
     */
    override fun onDataChanged() {
        // 布局-专题
        remoteViews.setOnClickPendingIntent(
            R.id.llSubject,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1000,
                Intent(StringDecoder.decode("")).setPackage(context.packageName).putExtra(
                    StringDecoder.decode(""),
                    AppQuickEntryWidget.EventType.CLICK_SUBJECT.code
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // 布局-历史
        remoteViews.setOnClickPendingIntent(
            R.id.llHistory,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1001,
                Intent(StringDecoder.decode("")).setPackage(context.packageName).putExtra(
                    StringDecoder.decode(""),
                    AppQuickEntryWidget.EventType.CLICK_RECORDING.code
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // 布局-搜索
        remoteViews.setOnClickPendingIntent(
            R.id.llSearch,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1002,
                Intent(StringDecoder.decode("")).setPackage(context.packageName).putExtra(
                    StringDecoder.decode(""),
                    AppQuickEntryWidget.EventType.CLICK_SEARCH.code
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // 布局-收藏
        remoteViews.setOnClickPendingIntent(
            R.id.llCol,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1003,
                Intent(StringDecoder.decode("")).setPackage(context.packageName).putExtra(
                    StringDecoder.decode(""),
                    AppQuickEntryWidget.EventType.CLICK_COLLECTION.code
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // 图片-换一张
        remoteViews.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.tvChange,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1004,
                Intent(StringDecoder.decode("")).setPackage(context.packageName).putExtra(
                    StringDecoder.decode(""),
                    AppQuickEntryWidget.EventType.CLICK_CHANGE.code
                ).putExtra(StringDecoder.decode(""), widgetBean.appWidgetId),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // 图片-布局
        remoteViews.setOnClickPendingIntent(
            R.id.imgLinearLayout,
            PendingIntent.getBroadcast(
                context,
                widgetBean.appWidgetId + 1005,
                Intent(StringDecoder.decode("")).setPackage(context.packageName).putExtra(
                    StringDecoder.decode(""),
                    AppQuickEntryWidget.EventType.CLICK_IMG_LAYOUT.code
                ).putExtra(
                    StringDecoder.decode(""),
                    widgetBean.appWidgetId
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val dailyRecommendationStore = DailyRecommendationStore
        val quoteCount = dailyRecommendationStore.getCount()
        // With a zero or negative count, the text view keeps whatever the layout or an earlier
        // update put there.
        if (quoteCount > 0) {
            remoteViews.setTextViewText(
                com.versatile.bbzmtb.R.id.tvContent,
                quoteCount.toString() + StringDecoder.decode("")
            )
        }
        // Slot 0 feeds imgWallpaper1 and slot 1 feeds imgWallpaper2, so a list with a single item
        // leaves the second image on its bundled default.
        val recommendations = dailyRecommendationStore.getRecommendations()
        loadImages(recommendations, 0, { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper1, bitmap)
        },{
            remoteViews.setImageViewResource(R.id.imgWallpaper1, R.mipmap.img_default_quick_entry_widget_1)
        })
        loadImages(recommendations, 1, { bitmap ->
            remoteViews.setImageViewBitmap(R.id.imgWallpaper2, bitmap)
        },{
            remoteViews.setImageViewResource(R.id.imgWallpaper2, R.mipmap.img_default_quick_entry_widget_2)
        })
        // Pushes the tap handlers and text; image results that arrive after this call push again
        // from their own callbacks.
        pushUpdate()
    }

    override fun updateContent() {}

    /**
     * Resolves one recommendation slot. An index past the end or a blank imgUrl goes straight to
     * fail; otherwise the bitmap is fetched through ImageLoader and handed to success or fail.
     * Every branch ends in pushUpdate because the caller cannot tell when the asynchronous
     * branches finish.
     */
    private fun loadImages(
        imgList: ArrayList<WallpaperItem>,
        index: Int,
        success: (Bitmap) -> Unit,
        fail: () -> Unit
    ) {
        // Example: with two recommendations both indexes pass; with an empty list both calls land
        // here and both default images are set.
        if (index >= imgList.size) {
            fail.invoke()
            pushUpdate()
            return
        }
        val wallpaperItem = imgList[index]
        if (!TextUtils.isEmpty(wallpaperItem.imgUrl)) {
            // Loads against the application instance, since RemoteViews are not views in this
            // process; the target receives a Bitmap that setImageViewBitmap can send to the widget
            // host.
            ImageLoader.with(MainApplication.instance)
                .asBitmap()
                .load(wallpaperItem.imgUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    // A failed download still shows the bundled default rather than an empty slot.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        fail.invoke()
                        pushUpdate()
                    }

                    override fun onResourceReady(
                        bitmap: Bitmap,
                        adapter: Transition<in Bitmap>?
                    ) {
                        success(bitmap)
                        pushUpdate()
                    }

                })
        } else {
            fail.invoke()
            pushUpdate()
        }
    }
}
