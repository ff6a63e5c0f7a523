/*
 * Builds a battery widget view for a handful of widget types and then refreshes its level,
 * background and text colours. createView inflates a layout chosen by the config's code, sizes it
 * as a square and stores both the view and the config. Every update method relies on that stored
 * pair: each branches on widgetInfo.code and looks child views up by id inside widgetView. Before
 * createView has run, the update methods either return early or find no views and change nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper

/**
 * The constructor value of widgetInfo is replaced by whatever config is passed to createView, so
 * the updates follow the most recently created layout.
 */
class BatteryViewLogic(private var widgetInfo: ResourceConfigEntity) {
    /**
     * Stays null until createView runs; the update methods read it and stop when it is null.
     */
    var widgetView: View? = null
    
    fun createView(context: Context, config: ResourceConfigEntity): View {
        val view = when (config.code) {
            WidgetType.XPanel_Strange_Face.code -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_widget_strange_face_power_22_1, null)
                view
            }
            WidgetType.XPanel_Panda.code -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
                view
            }
            WidgetType.XPanel_Pill.code -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
                view
            }
            WidgetType.XPanel_Expression_12.code -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_12_1, null)
                view
            }
            WidgetType.XPanel_Expression_21.code -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_widget_expression_battery_21_1, null)
                view
            }
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
                view
            }
            else -> {
                // A code not listed here gets an empty FrameLayout with no children, so later id
                // lookups find nothing.
                FrameLayout(context)
            }
        }
        // getDimensionPixelOffset truncates the dimension to whole pixels, and the same value is
        // used for width and height, giving a square view.
        val d = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        view.layoutParams = ViewGroup.LayoutParams(d,d)
        
        widgetView = view
        // Storing the config here keeps widgetInfo.code matched to the layout just inflated, which
        // the update methods depend on when they pick view ids.
        widgetInfo = config
        
        return view
    }
    
    fun updateBatteryLevel() {
        val currentView = widgetView ?: return
        // The integer getColumn of this shared state is used as the battery value in every branch
        // below; a code not listed in the when changes nothing.
        val batteryInfo = NewAppWidgetManager.monitorState
        
        when (widgetInfo.code) {
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code,
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                // A value of 15 shows "15%", and setImageLevel(15) hands the same number to the
                // status image's drawable as its level.
                currentView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery).text = batteryInfo.getColumn.toString() + "%"
                currentView.findViewById<ImageView>(R.id.ivStatus).setImageLevel(batteryInfo.getColumn)
            }
            
            WidgetType.XPanel_Pill.code -> {
                // The pill layout shows the bare number without a percent sign.
                currentView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery).text = batteryInfo.getColumn.toString()
                currentView.findViewById<SimpleHorizontalProgressBar>(com.versatile.bbzmtb.R.id.pbBattery).apply {
                    progressBarDrawable = (
                        if (batteryInfo.getColumn < 20) {
                            ContextCompat.getDrawable(
                                currentView.context,
                                R.drawable.bg_widget_power_pill_progress2
                            )
                        } else {
                            ContextCompat.getDrawable(currentView.context, R.drawable.bg_widget_power_pill_progress1)
                        }
                    )
                    // The drawable is set before progress, so the bar draws the new value with the
                    // drawable picked above.
                    progress = batteryInfo.getColumn.toFloat()
                }
            }
            
            WidgetType.XPanel_Expression_21.code,
            WidgetType.XPanel_Expression_12.code -> {
                // The expression layouts show no text; only this image's drawable level follows
                // the battery value.
                currentView.findViewById<ImageView>(R.id.appBar1)
                    .setImageLevel(batteryInfo.getColumn)
            }
        }
    }
    
    /**
     * Strange_Face and Panda are not listed, so for them this call does nothing.
     */
    fun updateBackgroundColor(color: BackgroundColorChoose) {
        when (widgetInfo.code) {
            WidgetType.XPanel_Pill.code, WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                val currentView = widgetView ?: return
                val context = currentView.context
                // Returns quietly if the inflated layout has no ivBg view.
                val backgroundView = currentView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return
                // The block handed to the helper sets each type's stock background: the pill and
                // milk tea bear mipmaps, or transparent for the expression layouts.
                BackgroundColorHelper.applyBackgroundColor(context, backgroundView, color) {
                    when (widgetInfo.code) {
                        WidgetType.XPanel_Pill.code -> {
                            backgroundView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                        }
                        
                        WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                            backgroundView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                        }
                        
                        else -> {
                            backgroundView.setBackgroundResource(android.R.color.transparent)
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 更新背景透明度
     */
    fun updateBackgroundAlpha(alpha: Int) {
        // Only the expression and milk tea bear layouts take an alpha here; the pill is handled by
        // updateBackgroundColor but not by this method.
        when (widgetInfo.code) {
            WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code, WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                val currentView = widgetView ?: return
                val backgroundView = currentView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg) ?: return
                BackgroundAlphaSetter.applyAlpha(backgroundView, alpha)
            }
        }
    }
    
    fun updateTextColor(color: ColorBean) {
        val tvBattery = widgetView?.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
        val tvPre = widgetView?.findViewById<TextView>(R.id.tvPre)
        
        // The default config for the current code supplies the battery text colour used in the
        // block below.
        val config = BatteryCustomConfig.getDefaultConfig(widgetInfo.code)
        
        if (tvBattery != null) {
            // The block passed here sets tvBattery back to the default config's text colour.
            TextColorHelper.applyTextColor(tvBattery, color) {
                tvBattery.setTextColor(config.textColor.color)
            }
        }
        
        if (tvPre != null) {
            // The tvPre view exists only in some layouts; when it is missing this step is skipped.
            TextColorHelper.applyTextColor(tvPre, color) {
                when (widgetInfo.code) {
                    WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                        tvPre.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    }
                    
                    else -> {
                        tvPre.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    }
                }
            }
        }
    }
}
