/*
 * Renders an air-conditioner home-screen widget. It inflates a custom view, captures it as a
 * bitmap and pushes it to AppWidgetManager as RemoteViews. bindWidget stores the context and draws
 * from the state loaded by AirConditionerWidgetManager. State events, received on the main thread,
 * and tap broadcasts both redraw through updateWidget. A tap broadcast carries this widget's id
 * and ACTION_UPDATE_STATE, which onIntent uses to flip the local isOff flag and redraw.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidget(
    appWidgetId: Int,
    resource: ResourceConfigEntity
) : BaseWidgetAdapter(appWidgetId, resource) {

    companion object {
        //点击切换开关
        @JvmField
        val ACTION_UPDATE_STATE = StringDecoder.decode("")
    }

    private var appContext: Context? = null

    /**
     * 小部件是否关闭
     */
    private var isOff = false

    private fun updateWidget(state: AirConditionerWidgetState) {
        // Nothing is drawn until bindWidget has set appContext.
        appContext?.let { context ->
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_widget_creativity_air_conditioner_preview, null)
            val rootCustomView = rootView as AirConditionerView
            // The parsed config falls back to the default for widgetInfo.code, and its background
            // color and alpha style the view before it is captured.
            var wsg: CreativityConfig =
                widgetInfo.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.getDefaultConfig(widgetInfo.code)
            //绑定数据
            rootCustomView.bindState(state)
            //更新背景
            rootCustomView.updateBackground(wsg.backgroundColor)
            //更新透明度
            rootCustomView.setBackgroundAlpha(wsg.alpha)


            // Off uses the plain remote layout. On picks cold when mode is 1 and hot otherwise,
            // and sweep when windDirection is 1 and straight otherwise. For example, on with mode
            // 2 and windDirection 1 gives hot_sweep.
            val views: RemoteViews = createRemoteViews(context, if (state.state) {
                if (state.windDirection == 1) {
                    if (state.mode == 1) {
                        R.layout.layout_widget_creativity_air_conditioner_cold_sweep
                    } else {
                        R.layout.layout_widget_creativity_air_conditioner_hot_sweep
                    }
                } else {
                    if (state.mode == 1) {
                        R.layout.layout_widget_creativity_air_conditioner_cold_straight
                    } else {
                        R.layout.layout_widget_creativity_air_conditioner_hot_straight
                    }
                }
            } else {
                R.layout.layout_widget_custom_remote_temple_42
            })
            views.setImageViewBitmap(
                R.id.bg, WidgetUtils.captureViewForWidget(
                    rootCustomView, widgetInfo
                )
            )
            // Each widget gets its own request code, e.g. widget 7 gets 1007. Under
            // FLAG_UPDATE_CURRENT this keeps each widget's PendingIntent separate, so one widget's
            // extras do not overwrite another's.
            val requestCode = widgetId + 1000

            val intent2 = Intent(context, AppWidget22Provider::class.java)
            intent2.putExtra(StringDecoder.decode(""), widgetId)
            intent2.action = ACTION_UPDATE_STATE
            val broadcast2 = PendingIntent.getBroadcast(context, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT)
            // A tap anywhere on the root sends the toggle broadcast to AppWidget22Provider with
            // this widget's id.
            views.setOnClickPendingIntent(R.id.rootView, broadcast2)
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
        }
    }

    /**
     * 空调状态改变，则更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(event: AirConditionerWidgetState) {
        // isOff mirrors the event, so a later tap toggles from the state last shown.
        isOff = !event.state
        updateWidget(event)
    }

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        resource: ResourceConfigEntity
    ) {
        appContext = context
        val loadState = AirConditionerWidgetManager.instance.loadState()
        updateWidget(loadState)
    }

    override fun onIntent(context: Context, intent: Intent) {
        super.onIntent(context, intent)
        // Broadcasts for other widgets are ignored, as are broadcasts without the id extra, which
        // reads as -1.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != widgetId) {
            return
        }
        when (intent.action) {
            ACTION_UPDATE_STATE -> {
                // The toggle changes only the local flag and the drawn copy of the loaded state.
                // Mode and wind direction still come from loadState.
                isOff = !isOff

                val wsg: AirConditionerConfig =
                    widgetInfo.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.getDefaultConfig(widgetInfo.code)

                val loadState = AirConditionerWidgetManager.instance.loadState()
                updateWidget(loadState.copy(state = !isOff))
                // The effect plays only when the tap turns the unit on and the config's effect
                // flag is set. It uses Cold for mode 1 and Hot for any other mode.
                if (!isOff && wsg.effect) {
                    //开启空调
                    val type = if (loadState.mode == 1) {
                        SpecialEffects.Cold.effectName
                    } else {
                        SpecialEffects.Hot.effectName
                    }
                    AvatarEnumResolver.playEffect(context, type)
                }

            }
        }
    }
}
