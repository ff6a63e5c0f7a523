package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

class QuickStartBarEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {
    override fun initData(context: Context) {}
    override fun getEditConfigs(): List<EditConfig> = TODO()
    override fun getWidgetKey(): String = TODO()
    override fun layoutResIdFor(code: String): Int = TODO()
    fun saveMyWidget() {}
}
