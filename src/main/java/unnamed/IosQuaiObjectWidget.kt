package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IosQuaiObjectWidget(appWidgetId: Int, iz: ResourceConfigEntity) :
    BaseWidgetAdapter(appWidgetId, iz) {

    private val previewRenderer: PreviewViewRenderer = PreviewViewRenderer()
    private var context: Context? = null
    private fun refreshWidget() {
        context?.let { ctx ->
            val template = LayoutInflater.from(ctx).inflate(
                R.layout.view_super_widget_ios_quaiobject_46_1, null
            )
            previewRenderer.bindView(template)

            createRemoteViews(
                ctx, R.layout.layout_super_widget_ios_quaiobject_46_1
            ).apply {
                setImageViewBitmap(R.id.ivBg, WidgetViewHelper.captureViewForWidget(template, getWidgetInfo()))
                WidgetViewHelper.bindClick(this, ctx, R.id.ivAlbum, getWidgetId(), WidgetViewHelper.createGalleryIntent())
                WidgetViewHelper.bindClick(this, ctx, R.id.ivCamera, getWidgetId(), WidgetViewHelper.createDefaultLauncherIntent())
                WidgetViewHelper.bindClick(this, ctx, R.id.ivSetting, getWidgetId(), WidgetViewHelper.getHomeLauncherIntent())
                WidgetViewHelper.bindClick(this, ctx, R.id.ivWechat, getWidgetId(), WidgetViewHelper.createComponentIntent())
                WidgetViewHelper.bindClick(this, ctx, R.id.ivTel, getWidgetId(), WidgetViewHelper.createWebIntent())
                WidgetViewHelper.bindClick(
                    this, ctx, R.id.ivDouyin, getWidgetId(),
                    WidgetViewHelper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
                )
                WidgetViewHelper.bindClick(
                    this, ctx, R.id.rootView, getWidgetId() + 1000,
                    WidgetViewHelper.createWidgetPickerIntent()
                )
                AppWidgetManager.getInstance(ctx).updateAppWidget(
                    getWidgetId(), this
                )
            }
        }
    }

    /**
     * 监听自定义事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r: DeviceStatusEvent) {
        for (s in r.getStatuses()) {
            if (s == StringDecoder.decode("") || s == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }


    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        hz: WidgetInfo,
        iz: ResourceConfigEntity
    ) {
        this.context = context
        refreshWidget()
    }
}
