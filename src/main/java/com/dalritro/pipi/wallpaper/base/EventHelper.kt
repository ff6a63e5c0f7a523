/*
 * Carries the context of one analytics or payment event in a single Serializable holder. Every
 * field starts with a default, so callers set only the ones an event needs.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType

import java.io.Serializable

import unnamed.ExecItem

class EventHelper : Serializable {
    var fromPage: String? = ""
    var bean: ExecItem? = null
    var beanType: String? = "" //默认空
    /**
     * Starts at -1 until a caller assigns an action type.
     */
    var actionType: Int = -1
    var functionScene: FunctionScene? = null //请插入对应的功能场景枚举 FunctionScene
    /**
     * Unlike the other enum fields, this one is non-null and falls back to PAY_VIEW.
     */
    var payScene: PayScene = PayScene.PAY_VIEW
    var payMode: PayType? = null //支付方式枚举 PayType
    var eventName: String = "" //事件名  手动插入事件名
    var activityType: String = "" //活动标识
    var objectId: String = ""  //默认空
    var fromPageTag: PageTag? = null
    var isDetain4DetailVip: Boolean = true //是否需要 查看次数用尽后详情页弹出开通会员 true会弹 false不会弹
}
