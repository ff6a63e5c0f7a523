/*
 * Drives a home-screen widget whose picture is a view inflated off-screen, bound by
 * MonthProgressBinder and captured into a bitmap. bindWidget stores the Context and draws once,
 * and later device status events redraw it on the main thread. Each redraw builds fresh
 * RemoteViews with the bitmap and click intents and pushes them through AppWidgetManager.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosQuaiObjectWidget(appWidgetId: Int, resourceConfig: ResourceConfigEntity) :
    BaseWidgetAdapter(appWidgetId, resourceConfig) {

    private val previewRenderer = MonthProgressBinder()
    private var context: Context? = null
    /**
     * Does nothing until bindWidget has stored a Context, so events that arrive earlier are
     * dropped.
     */
    private fun refreshWidget() {
        context?.let { ctx ->
            val template = LayoutInflater.from(ctx).inflate(
                R.layout.view_super_widget_ios_quaiobject_46_1, null
            )
            previewRenderer.bindView(template)

            createRemoteViews(
                ctx, R.layout.layout_super_widget_ios_quaiobject_46_1
            ).apply {
                // The inflated template has no parent view, and its captured bitmap becomes the
                // widget background.
                setImageViewBitmap(R.id.ivBg, WidgetUtils.captureViewForWidget(template, widgetInfo))
                WidgetUtils.setPendingClickIntent(this, ctx, R.id.ivAlbum, widgetId, WidgetUtils.createGalleryIntent())
                WidgetUtils.setPendingClickIntent(this, ctx, R.id.ivCamera, widgetId, WidgetUtils.createDefaultLauncherIntent())
                WidgetUtils.setPendingClickIntent(this, ctx, R.id.ivSetting, widgetId, WidgetUtils.getHomeLauncherIntent())
                WidgetUtils.setPendingClickIntent(this, ctx, R.id.ivWechat, widgetId, WidgetUtils.createComponentIntent())
                WidgetUtils.setPendingClickIntent(this, ctx, R.id.ivTel, widgetId, WidgetUtils.createWebIntent())
                WidgetUtils.setPendingClickIntent(
                    this, ctx, R.id.ivDouyin, widgetId,
                    WidgetUtils.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
                )
                // The root click passes widgetId + 1000 where the icons pass widgetId, so widget 7
                // uses 1007 here.
                WidgetUtils.setPendingClickIntent(
                    this, ctx, R.id.rootView, widgetId + 1000,
                    WidgetUtils.createWidgetPickerIntent()
                )
                AppWidgetManager.getInstance(ctx).updateAppWidget(
                    widgetId, this
                )
            }
        }
    }

    /**
     * 监听自定义事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r: DeviceStatusEvent) {
        // Each matching status triggers its own refresh, so a list holding both values redraws
        // twice.
        for (s in r.status) {
            if (s == StringDecoder.decode("") || s == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }


    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        config: ResourceConfigEntity
    ) {
        // Stored before refreshing, because refreshWidget reads it.
        this.context = context
        refreshWidget()
    }
}
