/*
 * Maps a widget code string to a freshly built view: a preview view from a WidgetInfoBean, or an
 * editing view from a ResourceConfigEntity. createDetailView maps widgetCode to a
 * SuperWidgetDetailView subclass. createFullScreenDetailView accepts only two codes, delegates to
 * createDetailView and then stretches the result to the screen size. createEditProvider maps
 * config.code to a BaseWidgetConfigView and passes the whole config to its constructor, while the
 * detail views receive only the Context. The object holds no state and caches nothing, and every
 * unmatched code yields null, so each caller must handle a null result.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

//用于根据编码获取对应的功能Widget View
object WidgetViewFactory {
    /**
     * 获取全屏桌面预览View
     */
    fun createFullScreenDetailView(
        context: Context,
        bean: WidgetInfoBean
    ): SuperWidgetDetailView? {
        // The two-item list is rebuilt on each call and is the only gate for full-screen previews;
        // any other code returns null here even if createDetailView knows it. A null widgetCode is
        // replaced before the check so that contains receives a non-null String.
        return listOf(
            WidgetType.Super_Marquee_46.code,
            WidgetType.Super_iOS_QuasiObject_46.code
        ).contains(bean.widgetCode ?: "")
            .let {
                // The view type is not chosen here: it comes from the same code-to-view mapping
                // that createDetailView uses, so the two methods must agree on these codes. If
                // createDetailView returns null, the safe call skips the apply block and this
                // method also returns null.
                if (it) {
                    createDetailView(context, bean)?.apply {
                        // Applies plain ViewGroup.LayoutParams sized to the screen width and
                        // height reported by ScreenUtils. apply returns the same view, so the
                        // caller gets the resized instance. A parent that installs its own params
                        // when adding the view would replace these.
                        layoutParams = ViewGroup.LayoutParams(
                            ScreenUtils.getScreenWidth(),
                            ScreenUtils.getScreenHeight()
                        )
                    }
                } else null
            }
    }

    /**
     * 获取详情View
     * @param context [Context]
     * @param bean [WidgetInfoBean]
     */
    fun createDetailView(context: Context,bean: WidgetInfoBean): SuperWidgetDetailView? {
        // The when branches are tried top to bottom with equality on the nullable widgetCode, and
        // the first equal branch wins. Every call constructs a new view from the given context.
        // Nothing is reused between calls.
        return when (bean.widgetCode) {
            // Branch values are expressions, so StringDecoder.decode runs each time this branch is
            // reached. A lookup for a WidgetType code below first evaluates up to eight decode
            // calls, stopping early if one of them matches.
            StringDecoder.decode("") -> {
                RobotWidgetDetailView(context)
            }
            StringDecoder.decode("") -> {
                JianyueLitiDetailView(context)
            }
            StringDecoder.decode("") -> {
                MainchaoDahaiDetailView(context)
            }
            StringDecoder.decode("") -> {
                TaikongrenDetailView(context)
            }
            StringDecoder.decode("") -> {
                YangyangyangDetailView(context)
            }
            StringDecoder.decode("") -> {
                ColorfulDetailView(context)
            }
            StringDecoder.decode("") -> {
                CaihuiDetailView(context)
            }
            StringDecoder.decode("") -> {
                KatongxiongDetailView(context)
            }
            // From here on the branch values are the code properties of WidgetType entries.
            WidgetType.Super_iOS_46.code -> {
                iOSDetailView(context)
            }
            WidgetType.Super_QuasiObject_46.code -> {
                QuasiObjectDetailView(context)
            }
            WidgetType.Super_Kulomi_46.code -> {
                KulomiDetailView(context)
            }
            WidgetType.Super_ComicStyle_46.code -> {
                ComicStyleDetailView(context)
            }
            // createFullScreenDetailView relies on this branch and the Super_iOS_QuasiObject_46
            // branch below. Removing either would make its full-screen result null for that code.
            WidgetType.Super_Marquee_46.code -> {
                MarqueeDetailView(context)
            }
            WidgetType.Super_iOS_QuasiObject_46.code -> {
                iOSQuasiObjectDetailView(context)
            }
            WidgetType.Super_Smart_Purple_46.code -> {
                SmartPurpleDetailView(context)
            }
            WidgetType.Super_Gossip_46.code -> {
                GossipDetailView(context)
            }
            WidgetType.Super_Simple_MoonNight_46.code -> {
                SimpleMoonNightDetailView(context)
            }
            else -> {
                // Any code not listed above, including a null widgetCode that matches no branch,
                // produces no preview.
                null
            }
        }
    }

    /**
     * 根据配置信息获取编辑的View
     */
    fun createEditProvider(config: ResourceConfigEntity): BaseWidgetConfigView? {
        // The code is read once, so the when subject is evaluated a single time for all branch
        // comparisons.
        val code = config.code
        // Comma-separated values share one branch, so the suffixed variants of a style get the
        // same provider class. Because the first match wins, adding a code that is already listed
        // to a later branch would have no effect.
        return when (code) {
            // 电池类型
            WidgetType.XPanel_Classic_22.code,
            WidgetType.XPanel_Classic_42.code,
            WidgetType.XPanel_Classic_44.code -> {
                // The three Classic variants share this provider, and it takes only the config,
                // like every provider in this method.
                XPanelClassicEditProvider(config)
            }
            // These six codes from different styles all go to BatteryWidget. For example,
            // XPanel_Pill and XPanel_Mlik_TEA_BEAR_22 both produce a BatteryWidget.
            WidgetType.XPanel_Pill.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                BatteryWidget(config)
            }
            WidgetType.XPanel_Cool_22.code,
            WidgetType.XPanel_Cool_42.code,
            WidgetType.XPanel_Cool_44.code -> {
                // Three Cool variants are handled by XPanelCoolWidgetSettings.
                XPanelCoolWidgetSettings(config)
            }
            WidgetType.XPanel_Astronaut_22.code,
            WidgetType.XPanel_Astronaut_42.code,
            WidgetType.XPanel_Astronaut_44.code -> {
                // The Astronaut variants map to XPanelAstronautEditProvider, which is the pattern
                // for the single-style groups that follow.
                XPanelAstronautEditProvider(config)
            }
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Clock_Dial_Simple.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Clock_Dial_Simple is grouped with the XPanel dials. So config.code ==
                // WidgetType.Clock_Dial_Simple.code yields a DialEditProvider, not the
                // ClockSimpleEditProvider used for the Clock_Simple codes further down.
                DialEditProvider(config)
            }
            WidgetType.XPanel_Smart_42.code -> {
                // Only the 42 variant of Smart is mapped, so other Smart codes fall through to
                // null.
                XPanelSmartEditProvider(config)
            }
            WidgetType.XPanel_Dinosaur_22.code,
            WidgetType.XPanel_Dinosaur_42.code,
            WidgetType.XPanel_Dinosaur_44.code -> {
                XPanelDinosaurEditProvider(config)
            }
            WidgetType.XPanel_Fat_Shark_22.code,
            WidgetType.XPanel_Fat_Shark_42.code,
            WidgetType.XPanel_Fat_Shark_44.code -> {
                XPanelFatSharkEditProvider(config)
            }
            WidgetType.XPanel_Apple_Color_42.code,
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                // A panel code and a dial code share one provider here.
                XPanelIOSStyleEditProvider(config)
            }
            WidgetType.XPanel_Simple_Weather_22.code,
            WidgetType.XPanel_Simple_Weather_42.code -> {
                // Only the 22 and 42 Simple_Weather codes are listed.
                XPanelSimpleWeatherEditProvider(config)
            }
            //小日历
            WidgetType.Calender_Student_22.code,
            WidgetType.Calender_Student_42.code -> {
                //学生党版小日历
                CalendarStudentEditProvider(config)
            }
            // The worker calendar takes the two Calendar_Worker codes.
            WidgetType.Calendar_Worker_22.code,
            WidgetType.Calendar_Worker_42.code -> {
                //打工人版
                CalendarWorkerEditProvider(config)
            }
            // The Regular calendar codes end in 1 and 2, not in the suffixes used by the other
            // calendar groups.
            WidgetType.Calendar_Regular_1.code,
            WidgetType.Calendar_Regular_2.code -> {
                //常规版
                CalendarRegularEditProvider(config)
            }
            //时钟
            WidgetType.Clock_Kulomi_22.code,
            WidgetType.Clock_Kulomi_42.code -> {
                //酷乐迷
                ClockKulomiEditProvider(config)
            }
            // Unlike the other clock groups, Simple has three variants.
            WidgetType.Clock_Simple_22.code,
            WidgetType.Clock_Simple_42.code,
            WidgetType.Clock_Simple_44.code -> {
                //简约白
                ClockSimpleEditProvider(config)
            }
            // Vitality has only the 22 and 42 codes.
            WidgetType.Clock_Vitality_22.code,
            WidgetType.Clock_Vitality_42.code -> {
                //活力夏
                ClockVitalityEditProvider(config)
            }
            //快捷搜索
            WidgetType.Quick_Start_Alipay_22.code,
            WidgetType.Quick_Start_Alipay_42.code,
            WidgetType.Quick_Start_Alipay_44.code,
            WidgetType.Quick_Start_WeChat_22.code,
            WidgetType.Quick_Start_WeChat_42.code,
            WidgetType.Quick_Start_WeChat_44.code -> {
                //支付宝/微信
                QuickStartAlipayOrWeChatEditProvider(config)
            }
            // Bar is the only quick-start group with 12 and 21 variants, giving five codes in all.
            WidgetType.Quick_Start_Bar_12.code,
            WidgetType.Quick_Start_Bar_21.code,
            WidgetType.Quick_Start_Bar_22.code,
            WidgetType.Quick_Start_Bar_42.code,
            WidgetType.Quick_Start_Bar_44.code -> {
                //快捷搜索
                QuickStartBarEditProvider(config)
            }
            // The Grid codes map to QuickStartGridProvider, whose name lacks the Edit part used by
            // its neighbours.
            WidgetType.Quick_Start_Grid_22.code,
            WidgetType.Quick_Start_Grid_42.code,
            WidgetType.Quick_Start_Grid_44.code -> {
                //快捷搜索-宫格
                QuickStartGridProvider(config)
            }
            //创意工具
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code -> {
                //创意工具-风扇
                CreativityFanEditProvider(config)
            }
            // A single Record code is mapped here.
            WidgetType.Creativity_Record1_22.code -> {
                //创意工具-唱片
                CreativityRecordEditProvider(config)
            }
            // WoodenFish and WoodenFish2 share one provider in both of their variants.
            WidgetType.Creativity_WoodenFish_22.code,
            WidgetType.Creativity_WoodenFish_42.code,
            WidgetType.Creativity_WoodenFish2_22.code,
            WidgetType.Creativity_WoodenFish2_42.code -> {
                //小木鱼
                CreativityWoodenFishEditProvider(config)
            }
            // This branch mixes Creativity spell codes with three Picture_Christmas codes. So
            // Picture_Christmas_Tree_22 yields a RemoteTempleWidgetView, while
            // Picture_Christmas_Boy_22 matches the carousel branch below instead.
            WidgetType.Creativity_Spell_Rich_22.code,
            WidgetType.Creativity_Spell_Taohua_22.code,
            WidgetType.Creativity_Spell_Pingan_22.code,
            WidgetType.Creativity_Spell_Haoyun_22.code,
            WidgetType.Creativity_Spell_Haoyun2_22.code,
            WidgetType.Picture_Christmas_Cake_22.code,
            WidgetType.Picture_Christmas_Atmosphere_22.code,
            WidgetType.Picture_Christmas_Tree_22.code
            -> {
                // All eight codes in this group get the same RemoteTempleWidgetView class.
                RemoteTempleWidgetView(config)
            }
            WidgetType.Creativity_DesktopAudio_22.code,
            WidgetType.Creativity_DesktopAudio_42.code -> {
                //桌面声音小部件
                DesktopAudioEditProvider(config)
            }
            // Only the 22 variant of FlyingSpaceman is listed.
            WidgetType.Creativity_FlyingSpaceman_22.code -> {
                CreativityFlyingSpacemanEditProvider(config)
            }
            WidgetType.Creativity_FerrisWheel_22.code -> {
                //摩天轮
                CreativityFerrisWheelEditProvider(config)
            }
            /**
             * 空调
             */
            WidgetType.Creativity_AirConditioner_22.code,
            WidgetType.Creativity_AirConditioner_42.code -> {
                // The two AirConditioner codes share this provider.
                CreativityAirConditionerEditProvider(config)
            }
            /**
             * 相片轮播
             */
            WidgetType.Picture_Carousel_Normal_22.code,
            WidgetType.Picture_Carousel_Normal_42.code,
            WidgetType.Picture_Carousel_Normal_44.code,
            WidgetType.Picture_Loving_Couple_22.code,
            WidgetType.Picture_Loving_Couple_44.code,
            WidgetType.Picture_Polaroid_44.code,
            WidgetType.Picture_Film_44.code,
            WidgetType.Picture_Simple_Tv_44.code,
            WidgetType.Picture_MidAutumn_Day_44.code,
            WidgetType.Picture_National_Day_44.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code,
            WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code,
            WidgetType.Picture_Christmas_Tassel_22.code,
            WidgetType.Picture_Christmas_Tassel_44.code,
            WidgetType.Picture_Christmas_Cute_22.code,
            WidgetType.Picture_Christmas_Cute_44.code,
            WidgetType.Picture_Christmas_Boy_22.code,
            WidgetType.Picture_Christmas_Boy_44.code,
            WidgetType.Picture_Christmas_Photos_Frame_22.code,
            WidgetType.Picture_Christmas_Photos_Frame_44.code -> {
                // Twenty picture codes, from plain carousels to the holiday frames, share one
                // carousel provider. Moving a Christmas code here from the RemoteTempleWidgetView
                // branch would change which editor it gets.
                PictureCarouselEditProvider(config)
            }
            WidgetType.Picture_Wall_Simple_42.code -> {
                // Picture_Wall_Simple_42 is the only wall code mapped.
                PictureWallEditProvider(config)
            }
            WidgetType.Picture_Shake_Avatar_22.code -> {
                // Picture_Shake_Avatar_22 has its own provider.
                PictureShakeAvatarEditProvider(config)
            }
            WidgetType.Picture_Vertail_Album_44.code -> {
                // The Picture_Vertail_Album_44 code maps to PictureVerticalAlbumEditProvider.
                PictureVerticalAlbumEditProvider(config)
            }
            WidgetType.Picture_Scroll_42.code -> {
                // Picture_Scroll_42 has its own provider.
                PictureScrollEditProvider(config)
            }
            //纪念日
            WidgetType.Memorial_Love_22.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Birthday_42.code -> {
                // Five memorial codes share this provider. Any code matched by no branch,
                // including one that only the detail factory knows, returns null from the else
                // branch below.
                MemorialEditProvider(config)
            }
            else -> null
        }
    }
}
