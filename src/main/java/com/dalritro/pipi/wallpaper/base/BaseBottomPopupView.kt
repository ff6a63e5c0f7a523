package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import unnamed.PopupCache

/**
 * 底部弹窗基类
 * 
 * 提供统一的底部弹窗功能：
 * 1. 继承自XPopup的BottomPopupView
 * 2. 提供弹窗缓存管理
 * 3. 统一弹窗关闭行为
 * 
 * @see BottomPopupView 底层底部弹窗实现
 */
open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {

    /**
     * 关闭弹窗
     * 
     * 重写父类方法，添加：
     * 1. 从弹窗缓存中移除当前弹窗
     * 2. 在主线程中执行关闭操作
     */
    override fun dismiss() {
        // 从弹窗缓存中移除
        PopupCache.unregister(this@BaseBottomPopupView)
        
        // 在主线程中执行关闭操作
        runOnMainThread {
            super.dismiss()
        }
    }

    /**
     * 重写父类回调，将弹窗登记到缓存
     */
    override fun onCreate() {
        super.onCreate()
        // 将弹窗加入缓存
        PopupCache.register(this)
    }
}
