/*
 * Holds the background and alpha of a creativity widget. The companion create chooses only the
 * background from the widget code and always leaves alpha at 100. Most codes map to their own
 * image resource. The flying spaceman and both air conditioner codes use the platform's
 * transparent color resource, and any other code gets the first fan image. Both parameters have
 * defaults, so the class can also be built with no arguments.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.StringDecoder

@Keep
open class CreativityConfig(

    /**
     * 背景
     */
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),


    /**
     * 透明度
     */
    var alpha: Int = 100,


    ){

    /**
     * CreativityConfig的工厂类
     */
    companion object {
        /**
         * 创建方法
         */
        fun create(widgetCode:String):CreativityConfig{
            // Passing backgroundColor by name lets alpha keep its default.
            return if(widgetCode == WidgetType.Creativity_Fan3_22.code){
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_fan3_22_1),
                )
            }else if(widgetCode == WidgetType.Creativity_Fan2_22.code){
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_fan2_22_1)
                )
            }else if(widgetCode == WidgetType.Creativity_Record1_22.code){
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_record1_22_1),
                )
            }else if(widgetCode == WidgetType.Creativity_FlyingSpaceman_22.code){
                // The transparent color resource goes through the same resource path as the
                // images, so this background is resource-based and not built from a color string.
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(android.R.color.transparent),
                )
            }else if(widgetCode == WidgetType.Creativity_FerrisWheel_22.code){
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_creativity_ferriswheel_22_2),
                )
            }
            else if(widgetCode == WidgetType.Creativity_AirConditioner_22.code ||
                widgetCode == WidgetType.Creativity_AirConditioner_42.code){
                // Both air conditioner sizes share this one transparent preset.
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(android.R.color.transparent),
                )
            }
            else{
                // Any code not matched above, including empty or unknown ones, gets the first fan
                // image.
                CreativityConfig(
                    backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_fan1_22_1),
                )
            }
        }
    }
}
