/*
 * Inflates and fills the quick-start widget for Alipay or WeChat in three sizes, choosing layout
 * and content from the resource code. createView picks one of three layouts. bindViews must then
 * be called with the same entity: it records the root's text views in textViews and sets the
 * icons, logo and titles for that size. updateTextColor acts only on the views bindViews recorded,
 * while the two background methods look up ivBg themselves and return when it is absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 对应
 *  - 快捷启动_支付宝
 *  - 快捷启动_微信
 */
class QuickStartAlipayOrWeChatViewLogic {
    /**
     * Only bindViews writes to this list and only updateTextColor reads it. bindViews appends to
     * it, and nothing in this class clears it.
     */
    private val textViews = mutableListOf<TextView>()

    fun createView(context: Context, resourceEntity: ResourceConfigEntity): View {
        // Codes of the 42 variants get the 42 layout and codes of the 44 variants get the 44
        // layout; every other code falls through to the 22 layout. Inflating with a null parent
        // returns the layout's root view unattached.
        return if (resourceEntity.code == WidgetType.Quick_Start_Alipay_42.code || resourceEntity.code == WidgetType.Quick_Start_WeChat_42.code) {
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, null)
        } else if (resourceEntity.code == WidgetType.Quick_Start_Alipay_44.code || resourceEntity.code == WidgetType.Quick_Start_WeChat_44.code) {
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44, null)
        } else {
            LayoutInflater.from(context).inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22, null)
        }
    }

    /**
     * rootView is not read. The color goes to the text views that bindViews collected, and the
     * block handed to TextColorHelper sets white.
     */
    fun updateTextColor(rootView: View, textColor: ColorBean) {
        textViews.forEach {
            TextColorHelper.applyTextColor(it, textColor) {
                it.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * colorChoose is passed to BackgroundColorHelper. The block given with it paints ivBg with the
     * second choice's parsed color string, and a null string is passed on as empty.
     */
    fun updateBackground(rootView: View, colorChoose: BackgroundColorChoose, color: BackgroundColorChoose) {
        val bgImg = rootView.findViewById<ImageView>(R.id.ivBg)
        // When the layout has no ivBg, the background is left as it is.
        if (bgImg == null) return
        BackgroundColorHelper.applyBackgroundColor(
            rootView.context,
            bgImg,
            colorChoose
            ) { bgImg.setBackgroundColor(ColorParser.parseColorOrDefault(color.color ?: "")) }
    }

    fun updateBackgroundImage(view: View, alpha: Int) {
        // Like updateBackground, returns quietly when the layout has no ivBg.
        val ivBg = view.findViewById<ImageView?>(R.id.ivBg) ?: return
        BackgroundAlphaSetter.applyAlpha(ivBg, alpha)
    }

    fun bindViews(context: Context, rootView: View, resourceEntity: ResourceConfigEntity) {
        // Text views are recorded before the size-specific binding, so later updateTextColor calls
        // reach them.
        WidgetUtils.collectTextViews(rootView, textViews)

        // Uses the same code tests as createView, so rootView must be the view inflated for this
        // entity for the lookups below to find their views.
        if (resourceEntity.code == WidgetType.Quick_Start_Alipay_42.code || resourceEntity.code == WidgetType.Quick_Start_WeChat_42.code) {
            bindLayout42(context, rootView, resourceEntity)
        } else if (resourceEntity.code == WidgetType.Quick_Start_Alipay_44.code || resourceEntity.code == WidgetType.Quick_Start_WeChat_44.code) {
            bindLayout44(context, rootView, resourceEntity)
        } else {
            bindLayout22(context, rootView, resourceEntity)
        }
    }

    /**
     * Nothing is set for the 42 variants, so their views keep what the inflated layout gives them.
     */
    private fun bindLayout42(context: Context, view: View, resourceEntity: ResourceConfigEntity) {

    }

    private fun bindLayout44(context: Context, view: View, resourceEntity: ResourceConfigEntity) {
        // The 44 layout binds three icon-and-title rows, and the first row also has a logo.
        val icon1 = view.findViewById<ImageView>(R.id.ivIcon)
        val logo1 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val title1 = view.findViewById<TextView>(R.id.tvTitle)

        val icon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val title2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)

        val icon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val title3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // Alipay_44 gets the Alipay scan and payment icons, plus a WeChat payment icon in the
        // second row. The only other code routed here, WeChat_44, gets the WeChat scan, bus code
        // and payment icons.
        if (resourceEntity.code == WidgetType.Quick_Start_Alipay_44.code) {
            icon1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            logo1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            title1.text = StringDecoder.decode("")

            icon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            title2.text = StringDecoder.decode("")

            icon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
            title3.text = StringDecoder.decode("")
        } else {
            icon1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            logo1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            title1.text = StringDecoder.decode("")

            icon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
            title2.text = StringDecoder.decode("")

            icon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
            title3.text = StringDecoder.decode("")
        }
    }

    private fun bindLayout22(context: Context, view: View, resourceEntity: ResourceConfigEntity) {
        val icon1 = view.findViewById<ImageView>(R.id.ivIcon)
        val logo1 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val title1 = view.findViewById<TextView>(R.id.tvTitle)

        // Alipay_22 shows the Alipay scan icon and logo. Every other code routed here, WeChat_22
        // or any code that matched neither 42 nor 44, shows the WeChat ones.
        if (resourceEntity.code == WidgetType.Quick_Start_Alipay_22.code) {
            icon1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
            logo1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
            title1.text = StringDecoder.decode("")
        } else {
            icon1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
            logo1.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
            title1.text = StringDecoder.decode("")
        }
    }
}
