package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import unnamed.PopupCache

/**
 * 中心弹窗基类
 * 
 * 提供统一的中心弹窗功能：
 * 1. 继承自XPopup的CenterPopupView
 * 2. 提供弹窗缓存管理
 * 
 * @see CenterPopupView 底层中心弹窗实现
 */
open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {

    /**
     * 关闭弹窗
     * 
     * 重写父类方法：
     * 1. 执行父类关闭操作
     * 2. 从缓存中移除当前弹窗
     */
    override fun dismiss() {
        super.dismiss()
        // 从缓存中移除当前弹窗
        PopupCache.unregister(this@BaseCenterPopupView)
    }

    /**
     * 清除子类缓存的View
     */
    open fun clearViewCache() {}

    /**
     * 重写父类回调，将弹窗登记到缓存
     */
    override fun onCreate() {
        super.onCreate()
        // 将弹窗加入缓存
        PopupCache.register(this)
    }
}
