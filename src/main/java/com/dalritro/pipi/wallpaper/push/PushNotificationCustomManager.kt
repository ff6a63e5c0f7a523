/*
 * Turns a JSON push payload into a custom-layout notification and routes a tap on it to the right
 * page. onMessage parses the payload and sets the text, then chains callbacks: first the
 * background color or image, then the first template image, and only once that image loads does
 * buildAndShowNotification post the notification. Its content intent opens MyLauncherActivity with
 * a push flag and the raw JSON. There, isFromPush detects the flag, and handleNotificationIntent
 * parses the JSON again, maps targetPage to a PageTag and starts that page. The requestCode
 * counter is state shared by every notification built.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.HostAppConfig
import unnamed.EventTracker
import unnamed.GlideLoader
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.PageIntentFactory
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.StringDecoder
import unnamed.WallpaperWidgetManager

object PushNotificationCustomManager {
    /**
     * The counter runs from 2 to 10001: at 10000 it becomes 10001, and on the next call it resets
     * to 1 and is then incremented to 2.
     */
    private var requestCode = 1
    private val CHANNEL_ID: String = StringDecoder.decode("")
    val FROM_PUSH_EXTRA: String = StringDecoder.decode("")

    private fun setLaunchIntent(builder: NotificationCompat.Builder, extra: String) {
        val intent = Intent()
        intent.putExtra(FROM_PUSH_EXTRA, true)
        // The payload passed in is the whole JSON string from onMessage, which
        // handleNotificationIntent reads back under the same decoded key.
        intent.putExtra(StringDecoder.decode(""), extra)
        intent.setClass(HostAppConfig.getContext(), MyLauncherActivity::class.java)
        if (requestCode > 10000) {
            requestCode = 1
        }
        ++requestCode//保证requestCode 递增
        // Each PendingIntent gets its own request code, so a newer push does not overwrite an
        // older one's extras. Only after the counter wraps around does FLAG_UPDATE_CURRENT replace
        // the extras of a matching earlier intent.
        builder.setContentIntent(
            PendingIntent.getActivity(
                HostAppConfig.getContext(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    /**
     * 加载图片fill 到view
     */
    private fun loadImageIntoView(viewId: Int, url: String, views: RemoteViews, call: () -> Unit) {
        // The image is loaded as a bitmap with 20dp rounded corners. call runs only from
        // onResourceReady, so if the load fails the chain stops and nothing after it runs.
        GlideLoader.with(MainApplication.instance)
            .asBitmap().load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(20f))))
            .into(
                object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        views.setImageViewBitmap(viewId, resource)
                        call()
                    }
                })
    }

    /**
     * 构建推送
     */
    private fun buildAndShowNotification(views: RemoteViews, extra: String) {
        // This throws at once if the system returns no NotificationManager.
        val manager =
            HostAppConfig.getApplicationContext()
                .getSystemService(NotificationManager::class.java)
                ?: throw NullPointerException(StringDecoder.decode(""))

        val builder = NotificationCompat.Builder(HostAppConfig.getApplicationContext())
        builder.setSmallIcon(R.mipmap.icon)
        builder.setAutoCancel(true)
        builder.priority = NotificationCompat.PRIORITY_MAX
        builder.setCategory(StringDecoder.decode(""))
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder.setCategory(StringDecoder.decode(""))
        // Channels are needed from API 26 on. Creating the same ID again on each message does not
        // change the importance of a channel that already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chId = CHANNEL_ID
            val channel = NotificationChannel(
                chId, StringDecoder.decode(""),
                NotificationManager.IMPORTANCE_HIGH
            )
            manager.createNotificationChannel(channel)
            // 8.0+创建渠道的通知
            builder.setChannelId(chId)
        }
        // The same RemoteViews is used for both the collapsed and the expanded layout.
        builder.setContent(views)
        builder.setCustomBigContentView(views)
        setLaunchIntent(builder, extra)
        // The ID is fixed at 101, so a new push replaces any earlier one still shown.
        manager.notify(101, builder.build())
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""), null, StringDecoder.decode("")
            )
        )
    }

    fun isFromPush(intent: Intent): Boolean {
        return intent.getBooleanExtra(FROM_PUSH_EXTRA, false)
    }

    /**
     * If parsing fails or the extra is absent, bean stays null, so the target falls back to MAIN
     * with an empty extra.
     */
    fun handleNotificationIntent(activity: Activity, intent: Intent) {
        val str = intent.getStringExtra(StringDecoder.decode(""))
        var bean: NotificationCustomBean? = null
        try {
            bean = GsonUtils.fromJson(str, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var targetPage: PageTag? = bean?.getTargetPage_2()
        if (targetPage == null) {
            targetPage = PageTag.MAIN//首页  壁纸列表
        }
        val extra = bean?.extra ?: ""
        // The widget is refreshed only when MainActivity is already initialized, and the target
        // page is still started afterwards.
        if (targetPage == PageTag.MAIN && MainActivity.isInitialized()) {
            //如果是壁纸页面  直接刷新壁纸
            WallpaperWidgetManager.refresh()
        }
        val newIntent = PageIntentFactory.intentFor(activity, targetPage.id)
        newIntent.putExtra(FROM_PUSH_EXTRA, true)
        newIntent.putExtra(StringDecoder.decode(""), true)
        // This assignment replaces all flags rather than adding to them, and NEW_TASK is set on
        // every launch.
        newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // extra is attached only when it is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            newIntent.putExtra(StringDecoder.decode(""), extra)
        }
        activity.startActivity(newIntent)
    }

    /** 设置推送背景色 / 图片   */
    private fun setRemoteViewBg(
        bean: NotificationCustomBean,
        views: RemoteViews,
        call: () -> Unit
    ) {
        //先解析背景色
        if (!TextUtils.isEmpty(bean.backgroundColor)) {
            // Color.parseColor throws IllegalArgumentException on a malformed color string. The
            // color is applied to the root view through a method named by a decoded string.
            views.setInt(
                R.id.pusRooView, StringDecoder.decode(""), Color.parseColor(
                    bean.backgroundColor
                )
            )
            // A color takes precedence: when both a color and an image are set, only the color is
            // used, and call runs synchronously.
            call()
        } else if (!TextUtils.isEmpty(bean.backgroundImage)) {
            loadImageIntoView(R.id.layoutBackground, bean.backgroundImage, views) {
                call()
            }
        } else {
            call()
        }
    }

    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, data: String) {
        // Unlike in handleNotificationIntent, a parse error here is not caught.
        val bean = GsonUtils.fromJson<NotificationCustomBean>(
            data,
            NotificationCustomBean::class.java
        )
        val views = RemoteViews(context.packageName, R.layout.custom_push_layout_1)
        views.setTextViewText(R.id.copywritingContent, bean.copywritingContent)
        //背景
        setRemoteViewBg(bean, views) {
            // With an empty imageArrList the chain ends here and no notification is posted.
            if (bean.imageArrList.size > 0) {
                val imageUrl = bean.imageArrList[0]
                //加载图片
                loadImageIntoView(R.id.copywritingImage, imageUrl, views) {
                    // The raw payload string, not the bean, becomes the launch intent's extra.
                    buildAndShowNotification(views, data)
                }
            }
        }
    }
}
