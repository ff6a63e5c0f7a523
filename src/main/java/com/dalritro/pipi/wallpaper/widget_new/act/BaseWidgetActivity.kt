/*
 * Base for widget activities that hold a widget's name, category and data strings, loaded from
 * intent extras and changeable through setters. loadFromIntent runs in initViews and again on each
 * non-null onNewIntent, overwriting all three fields. A missing name uses getDefaultWidgetName,
 * while a missing category or data becomes empty. updateVipIcon sets the add button's badge from
 * membership state and the bean's vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 基础组件Activity
 */
abstract class BaseWidgetActivity:BaseActivity() {


    /**
     * These hold the current values, which each new intent overwrites, so anything set through the
     * setters before a new intent arrives is replaced.
     */
    private var widgetCategory = ""
    private var widgetName = ""
    private var widgetData = ""

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?:return
        loadFromIntent(intent)
    }

    /**
     * 更新VIP图标显示
     * 根据会员状态和内容权限，决定是否显示VIP标识图标
     *
     * @param bean 组件信息
     * @param widgetMore 添加按钮控件
     */
    fun updateVipIcon(bean: WidgetInfoBean, widgetMore: AddWidgetButton) {
        // Branches are checked in order. Any VIP hides the icon. Otherwise vipStatus 0 with
        // NewAppWidgetManager.isEnabled shows the play icon. Otherwise vipStatus 1 without content
        // access shows the VIP icon, and every other case hides it. For example, vipStatus 1 for a
        // user with hasAnyVip true hides the icon, because the first branch wins.
        val sessionManager = SessionManager
        when{
            sessionManager.hasAnyVip() -> widgetMore.setIconVisible(View.GONE)
            NewAppWidgetManager.isEnabled && bean.vipStatus != null && bean.vipStatus == 0 -> {
                widgetMore.setIconVisible(View.VISIBLE)
                widgetMore.setIcon(R.mipmap.icon_play_widget_detail)
            }
            else -> {
                if (bean.vipStatus != null && bean.vipStatus == 1 && !sessionManager.canAccessContent){
                    widgetMore.setIconVisible(View.VISIBLE)
                    widgetMore.setIcon(R.mipmap.icon_vip_widget_detail)
                } else{
                    widgetMore.setIconVisible(View.GONE)
                }
            }
        }
    }

    fun loadFromIntent(intent: Intent) {
        // A missing name falls back to getDefaultWidgetName, which subclasses can override.
        widgetName = intent.getStringExtra(EXTRA_NAME)?:getDefaultWidgetName()
        widgetCategory = intent.getStringExtra(EXTRA_CATEGORY)?:""
        widgetData = intent.getStringExtra(EXTRA_DATA)?:""
    }

    /**
     * Subclasses override this to supply a name when the intent carries none.
     */
    open fun getDefaultWidgetName():String{
        return ""
    }

    override fun initViews() {
        super.initViews()
        // Reads the launch intent once the views exist. Later intents arrive through onNewIntent.
        loadFromIntent(intent)
    }

    fun getWidgetName():String{
        return widgetName
    }

    fun getWidgetCategory():String{
        return widgetCategory
    }

    fun setWidgetData(data:String){
        widgetData = data
    }

    fun getWidgetData():String{
        return widgetData
    }

    fun setWidgetName(name:String){
        widgetName = name
    }

    fun setWidgetCategory(category:String){
        widgetCategory = category
    }

    /**
     * loadFromIntent reads the name, category and data keys. The numbered keys are exposed to Java
     * callers as static fields.
     */
    companion object{
        @JvmField
        val EXTRA_NAME = StringDecoder.decode("")
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("")
        @JvmField
        val EXTRA_DATA = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_1 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_2 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_3 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_4 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_5 = StringDecoder.decode("")
        @JvmField
        val EXTRA_KEY_6 = StringDecoder.decode("")
    }
}
