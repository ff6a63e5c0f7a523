package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import unnamed.BaseWidgetConfigView
import unnamed.ResourceConfigEntity

class QuickStartGridProvider(resourceConfig: ResourceConfigEntity) : BaseWidgetConfigView(resourceConfig) {
    override fun initData(context: Context) {}
    override fun getEditConfigs(): List<EditConfig> = TODO()
    override fun getWidgetKey(): String = TODO()
    override fun layoutResIdFor(code: String): Int = TODO()
    fun saveIconsToWidget() {}
}
