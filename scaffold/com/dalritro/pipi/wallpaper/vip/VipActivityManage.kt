package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.content.Context
import com.dalritro.pipi.wallpaper.base.EventHelper

object VipActivityManage {
    enum class FromScene(val value: Int) { Common(0), HomeBell(1) }

    fun open(activity: Activity) {}
    fun open(context: Context, helper: EventHelper, hasVip: Boolean) {}
    fun startVipActivity(context: Context, helper: EventHelper) {}
    fun needShowVip(phone: String): Boolean = false
    fun launchVipPage(context: Context, helper: EventHelper?, closeable: Boolean, scene: FromScene = FromScene.Common) {}

    fun setCallback(callback: (() -> Unit)?) {}
    fun setPendingAction(action: (() -> Unit)?) {}
    fun show(context: Context) {}
    fun start(context: Context) {}
    fun startVipActivity(context: Context) {}
    fun showVipPage(context: Context) {}
    fun launchVip(context: Context) {}
    fun openVipActivity(context: Context, helper: EventHelper) {}
    fun openVipPage(context: Context, scene: FromScene) {}
    fun isVipUser(): Boolean = false
    fun canShowVipPage(): Boolean = false
    fun needsBellVip(): Boolean = false
}
