/*
 * Builds the week widget from the TimeWidgetsInfo held by IconTimeWidgetsStore: weekday, date and
 * copywriting text, a cover image, and a root tap that opens the app's launch intent. Text and
 * image fall back independently. Empty text keeps what the view already shows, while a missing
 * info object, a blank image address or a failed load switches the cover to a bundled default.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.RemoteViews
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.ImageLoader
import unnamed.IconTimeWidgetsStore
import unnamed.NotificationIntentChecker
import unnamed.StringDecoder

/**
 * RemoteViews 星期小部件
 */
class WeekRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getLayoutResId(): Int {
        return 4
    }

    override fun getPreviewLayoutId(): Int {
        return 0
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_week_widget)
    }

    override fun shouldReloadOnUpdate(): Boolean {
        return true
    }

    override fun getDefaultInterval(): Int {
        return 2
    }

    /**
     * The root tap uses the launch intent from NotificationIntentChecker, with a boolean flag and
     * PageTag.DAY_RECOMMEND.id as extras; request code appWidgetId + 4000 gives each widget its
     * own PendingIntent.
     */
    override fun onDataChanged() {
        // Can be null; the text block is then skipped, but the image call still runs so the cover
        // gets its default.
        val timeWidgetsInfo = IconTimeWidgetsStore.getTimeWidgetsInfo()
        timeWidgetsInfo?.let {
            setTextIfNotEmpty(R.id.tvWeekDay, timeWidgetsInfo.week)
            setTextIfNotEmpty(R.id.tvWeekDayEn, timeWidgetsInfo.ymd)
            setTextIfNotEmpty(com.versatile.bbzmtb.R.id.tvDes, timeWidgetsInfo.copywritingContent)
        }
        loadCopywritingImage(timeWidgetsInfo, { bitmap ->
            remoteViews.setImageViewBitmap(com.versatile.bbzmtb.R.id.imgCover, bitmap)
        },{
            remoteViews.setImageViewResource(com.versatile.bbzmtb.R.id.imgCover, R.mipmap.img_default_week_widget)
        })
        // 根布局-每日推荐
        remoteViews.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 4000,
                NotificationIntentChecker.getLaunchIntent(context).putExtra(
                    StringDecoder.decode(""),
                    true
                ).putExtra(
                    StringDecoder.decode(""),
                    PageTag.DAY_RECOMMEND.id
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        // The cover may still be downloading at this point and is pushed again from its callback.
        pushUpdate()
    }

    override fun updateContent() {}

    /**
     * Null or empty strings are skipped, so partial data leaves the earlier text in place.
     */
    private fun setTextIfNotEmpty(viewId: Int, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            remoteViews.setTextViewText(viewId, text)
        }
    }

    private fun loadCopywritingImage(
        timeWidgetsInfo: TimeWidgetsInfo?,
        success: (Bitmap) -> Unit,
        fail: () -> Unit
    ) {
        // Without an info object there is no address to load, so the default cover is set at once.
        if (timeWidgetsInfo == null) {
            fail.invoke()
            pushUpdate()
            return
        }
        val data = timeWidgetsInfo.copywritingImage
        if (!TextUtils.isEmpty(data)) {
            ImageLoader.with(MainApplication.instance)
                .asBitmap()
                .load(data)
                .into(object : SimpleTarget<Bitmap>() {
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
