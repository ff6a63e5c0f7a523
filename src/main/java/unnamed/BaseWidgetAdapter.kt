package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CalendarRegularAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockKulomiAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockSimpleAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.ClockVitalityAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFerrisWheelAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityFlyingSpacemanAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.CreativityRecordAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DesktopAudioAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartBarAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.WoodenFishAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelSmartAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 所有 Widget 适配器的基类。
 */
abstract class BaseWidgetAdapter(
        val widgetId: Int,
        var widgetInfo: ResourceConfigEntity,
        val useEventBus: Boolean = true
) {
    /**
     * 子类必须实现的布局绑定。
     */
    abstract fun bindWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            info: WidgetInfo,
            config: ResourceConfigEntity
    )

    /**
     * 子类可重写的生命周期方法。
     */
    open fun onStart() {}
    open fun onRelease() {}
    open fun onIntent(context: Context, intent: Intent) {}


    // start: register 和 onStart
    fun start() {
        if (useEventBus) EventBus.getDefault().register(this)
        onStart()
    }

    // stop: unregister 和 onRelease
    fun stop() {
        if (useEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onRelease()
    }

    /**
     * 绑定数据
     */
    fun refresh(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        this.widgetInfo = config
        bindWidget(context, appWidgetManager, info, config)
    }

    /**
     * 接收广播/消息
     */
    fun onReceive(context: Context, intent: Intent) {
        onIntent(context, intent)
    }

    /**
     * 获取详情页 PendingIntent
     */
    fun getDetailPendingIntent(context: Context, OK: Int): PendingIntent {
        return PendingIntent.getActivity(
                context,
                1000 + OK,
                WidgetDetailAct.createIntent(
                        context,
                        OK,
                        widgetInfo,
                ),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * 提交更新
     */
    fun updateWidget(context: Context, views: RemoteViews) {
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    /**
     * 创建 RemoteViews
     */
    fun createRemoteViews(context: Context, layoutRes: Int): RemoteViews {
        return RemoteViews(context.packageName, layoutRes)
    }

    object AdapterFactory {
        fun create(
                context: Context,
                info: WidgetInfo,
                config: ResourceConfigEntity
        ): BaseWidgetAdapter {


            return when (config.code) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> LayoutWidgetProvider(info.appWidgetId, config)

                // Memorial
                WidgetType.Memorial_Love_22.code, WidgetType.Memorial_Love_42.code, WidgetType.Memorial_Cute_Rabbit_22.code, WidgetType.Memorial_Cute_Rabbit_42.code,
                WidgetType.Memorial_Birthday_42.code
                    -> MemorialDayWidget(info.appWidgetId, config)

                // Picture
                WidgetType.Picture_Scroll_42.code -> PictureScrollAdapter(info.appWidgetId, config)
                WidgetType.Picture_Shake_Avatar_22.code -> PictureShakeAvatarAdapter(info.appWidgetId, config)
                WidgetType.Picture_Wall_Simple_42.code -> PictureWallAdapter(info.appWidgetId, config)
                WidgetType.Picture_Vertail_Album_44.code -> PictureAlbumAdapter(info.appWidgetId, config)

                // Picture 图片类
                WidgetType.Picture_Carousel_Normal_22.code, WidgetType.Picture_Carousel_Normal_42.code, WidgetType.Picture_Carousel_Normal_44.code // 图片轮播
                , WidgetType.Picture_Loving_Couple_22.code, WidgetType.Picture_Loving_Couple_44.code // 情侣组件
                , WidgetType.Picture_Polaroid_44.code // 宝丽来相册
                , WidgetType.Picture_Film_44.code // 胶片
                , WidgetType.Picture_Simple_Tv_44.code // 简约电视
                , WidgetType.Picture_MidAutumn_Day_44.code, WidgetType.Picture_National_Day_44.code // 中秋、国庆
                , WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code, WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code // 卡通老头圣诞
                , WidgetType.Picture_Christmas_Tassel_22.code, WidgetType.Picture_Christmas_Tassel_44.code // 流苏组件圣诞
                , WidgetType.Picture_Christmas_Cute_22.code, WidgetType.Picture_Christmas_Cute_44.code // 可爱组件圣诞
                , WidgetType.Picture_Christmas_Boy_22.code, WidgetType.Picture_Christmas_Boy_44.code // 小男孩圣诞
                , WidgetType.Picture_Christmas_Photos_Frame_22.code, WidgetType.Picture_Christmas_Photos_Frame_44.code // 相框圣诞
                -> PictureChristmasAdapter(info.appWidgetId, config)

                // Quick Start
                WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code,
                WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code,
                WidgetType.Quick_Start_WeChat_22.code, WidgetType.Quick_Start_Alipay_22.code
                -> QuickStartAdapter(info.appWidgetId, config)

                WidgetType.Quick_Start_Bar_12.code, WidgetType.Quick_Start_Bar_21.code, WidgetType.Quick_Start_Bar_22.code, WidgetType.Quick_Start_Bar_42.code, WidgetType.Quick_Start_Bar_44.code
                -> QuickStartBarAdapter(info.appWidgetId, config)

                WidgetType.Quick_Start_Grid_22.code, WidgetType.Quick_Start_Grid_42.code, WidgetType.Quick_Start_Grid_44.code
                -> QuickStartGridAdapter(info.appWidgetId, config)

                WidgetType.Creativity_Record1_22.code -> CreativityRecordAdapter(info.appWidgetId, config)
                WidgetType.Creativity_Fan1_22.code, WidgetType.Creativity_Fan2_22.code, WidgetType.Creativity_Fan3_22.code -> CreativityFanAdapter(info.appWidgetId, config)

                // Wooden Fish
                WidgetType.Creativity_WoodenFish_22.code, WidgetType.Creativity_WoodenFish_42.code,
                WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code
                -> WoodenFishAdapter(info.appWidgetId, config)

                // 咒语、圣诞图片
                WidgetType.Creativity_Spell_Rich_22.code, WidgetType.Creativity_Spell_Taohua_22.code, WidgetType.Creativity_Spell_Pingan_22.code, WidgetType.Creativity_Spell_Haoyun_22.code, WidgetType.Creativity_Spell_Haoyun2_22.code, WidgetType.Picture_Christmas_Cake_22.code, WidgetType.Picture_Christmas_Atmosphere_22.code, WidgetType.Picture_Christmas_Tree_22.code,
                -> ChristmasPictureAdapter(info.appWidgetId, config)

                // 桌面有声音
                WidgetType.Creativity_DesktopAudio_22.code, WidgetType.Creativity_DesktopAudio_42.code
                -> DesktopAudioAdapter(info.appWidgetId, config)

                // Creativity Flying Spaceman
                WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityFlyingSpacemanAdapter(info.appWidgetId, config)

                // Creativity Ferris Wheel
                WidgetType.Creativity_FerrisWheel_22.code -> CreativityFerrisWheelAdapter(info.appWidgetId, config)

                // Air Conditioner
                WidgetType.Creativity_AirConditioner_22.code -> AirConditionerWidget(info.appWidgetId, config)
                WidgetType.Creativity_AirConditioner_42.code -> AirConditionerLargeAdapter(info.appWidgetId, config)

                // Simple Weather
                WidgetType.XPanel_Simple_Weather_22.code, WidgetType.XPanel_Simple_Weather_42.code -> SimpleWeatherWidget(info.appWidgetId, config)

                // Apple
                WidgetType.XPanel_Apple_Color_42.code, WidgetType.XPanel_Dial_AppleWatch.code -> AppleWatchAdapter(info.appWidgetId, config)

                // Calendar Regular, Dial View
                WidgetType.Calendar_Regular_1.code, WidgetType.Calendar_Regular_2.code -> CalendarRegularAdapter(info.appWidgetId, config)
                WidgetType.XPanel_Dial_Macaron.code, WidgetType.XPanel_Dial_Taikongren.code, WidgetType.Clock_Dial_Simple.code, WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> DialViewAdapter(info.appWidgetId, config)

                // Clock
                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> ClockSimpleAdapter(info.appWidgetId, config)
                WidgetType.Clock_Kulomi_22.code, WidgetType.Clock_Kulomi_42.code -> ClockKulomiAdapter(info.appWidgetId, config)
                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> ClockVitalityAdapter(info.appWidgetId, config)

                // Calendar
                WidgetType.Calendar_Worker_22.code, WidgetType.Calendar_Worker_42.code -> CalendarWorkerAdapter(info.appWidgetId, config)
                WidgetType.Calender_Student_22.code, WidgetType.Calender_Student_42.code -> CalendarStudentAdapter(info.appWidgetId, config)

                // XPanel
                WidgetType.XPanel_Fat_Shark_22.code, WidgetType.XPanel_Fat_Shark_42.code, WidgetType.XPanel_Fat_Shark_44.code -> FatSharkAdapter(info.appWidgetId, config)
                WidgetType.XPanel_Dinosaur_22.code, WidgetType.XPanel_Dinosaur_42.code, WidgetType.XPanel_Dinosaur_44.code -> DinosaurAdapter(info.appWidgetId, config)
                WidgetType.XPanel_Smart_42.code -> XPanelSmartAdapter(info.appWidgetId, config)
                WidgetType.XPanel_Astronaut_22.code, WidgetType.XPanel_Astronaut_42.code, WidgetType.XPanel_Astronaut_44.code -> XPanelAstronautAdapter(info.appWidgetId, config)
                WidgetType.XPanel_Cool_22.code, WidgetType.XPanel_Cool_42.code, WidgetType.XPanel_Cool_44.code -> XPanelWidgetProvider(info.appWidgetId, config)
                WidgetType.XPanel_Pill.code, WidgetType.XPanel_Panda.code, WidgetType.XPanel_Strange_Face.code, WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code
                -> XPanelPillAdapter(info.appWidgetId, config)

                // Marquee
                WidgetType.Super_Marquee_46.code -> MarqueeWidget(info.appWidgetId, config)

                // 超级组件
                WidgetType.Super_Robot_46.code -> SuperRobotAdapter(info.appWidgetId, config)
                WidgetType.Super_Colorful_46.code -> LeftDayWidgetProvider(info.appWidgetId, config)
                WidgetType.Super_Gossip_46.code -> SuperGossipAdapter(info.appWidgetId, config)
                WidgetType.Super_Weiniwu_46.code -> SuperWeiniwuAdapter(info.appWidgetId, config)
                WidgetType.Super_iOS_46.code -> SuperIosAdapter(info.appWidgetId, config)
                WidgetType.Super_iOS_QuasiObject_46.code -> IosQuaiObjectWidget(info.appWidgetId, config)
                WidgetType.Super_Caihui_46.code -> SuperCaihuiAdapter(info.appWidgetId, config)
                WidgetType.Super_Mianchaodahai_46.code -> SuperMianchaodahaiAdapter(info.appWidgetId, config)
                WidgetType.Super_Cartoonbear_46.code -> SuperCartoonbearAdapter(info.appWidgetId, config)
                WidgetType.Super_Yangyangyang_46.code -> CountdownWidget(info.appWidgetId, config)
                WidgetType.Super_QuasiObject_46.code -> SuperQuasiObjectAdapter(info.appWidgetId, config)
                WidgetType.Super_Kulomi_46.code -> SuperKulomiAdapter(info.appWidgetId, config)
                WidgetType.Super_ComicStyle_46.code -> SuperComicStyleAdapter(info.appWidgetId, config)
                WidgetType.Super_Smart_Purple_46.code -> SuperSmartPurpleAdapter(info.appWidgetId, config)
                WidgetType.Super_Taikongren_46.code -> SuperTaikongrenAdapter(info.appWidgetId, config)
                WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonWidget(info.appWidgetId, config)


                else -> LayoutWidgetProvider(info.appWidgetId, config)
            }
        }
    }


}
