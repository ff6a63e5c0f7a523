/*
 * Runs an Alipay order check for a stored VIP product each time the host activity resumes, and
 * calls a success callback when that check succeeds. The constructor registers a lazily created
 * lifecycle observer, but only when the activity is an AppCompatActivity. On ON_RESUME the
 * observer calls pay(). pay() returns early unless a product is set and PayManager reports a
 * payment in progress, and it clears that flag before calling checkOrder4Ali, so each pending
 * payment is checked once. release() clears the callback and product and removes the observer from
 * whichever activity is held at that moment.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ResultCallback
import unnamed.StringDecoder

/**
 * 支付助手 - 负责管理支付流程
 * 1.支付回调处理
 * 2.生命周期监听
 */
class AliPayHelper(private var activity: Activity) {
    /**
     * While this is null pay() does nothing, so no order check happens until setVipProduct
     * supplies a product; release() sets it back to null.
     */
    private var vipProduct: VipProductBean? = null
    /**
     * Passed unchanged to checkOrder4Ali, including when it is null.
     */
    private var eventHelper: EventHelper? = null
    /**
     * Defaults to an empty lambda so pay() can invoke it without a null check; release() restores
     * this default.
     */
    private var aliPaySuccessfulAndClickSureCallBack: () -> Unit = {}
    
    /**
     * 懒加载支付生命周期观察者
     * 
     * 将观察者与支付助手关联，监听生命周期事件
     */
    private val observer: LifecycleObserver by lazy {
        // The lazy delegate returns this same instance on every access, so the observer removed in
        // release() is the one added in registerObserver().
        object : LifecycleObserver {
            /**
             * A lifecycle that is already resumed when the observer is added dispatches ON_RESUME
             * right away, so registration can trigger pay() at once.
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                pay()
            }
        }
    }

    /**
     * 执行支付操作
     * 
     * 功能：
     * 1. 处理支付流程
     * 2. 检查支付状态
     * 3. 执行支付回调
     */
    private fun pay() {
        // 检查VIP产品信息
        val vipProductBean = vipProduct ?: return
        
        // 检查支付状态
        if (!PayManager.isPayInProgress()) return
        
        // 记录日志
        Tag.infoTag(StringDecoder.decode(""))

        // 重置支付状态
        PayManager.setPayInProgress(false)

        // 检查阿里支付订单
        PayManager.checkOrder4Ali(
            activity,
            vipProductBean,
            eventHelper,
            object : ResultCallback<Int, Int> {
                // The Int result is ignored; only success triggers the callback.
                override fun onSuccess(result: Int) {
                    // 支付成功回调
                    aliPaySuccessfulAndClickSureCallBack.invoke()
                }

                override fun onFailure(error: Int) {
                    // 支付失败回调
                }
            }
        )
    }

    /**
     * 初始化支付助手
     * 
     * 注册生命周期观察者
     */
    init {
        // Runs after the property initializers, so the lazy observer is ready; a non-AppCompat
        // activity never gets an observer, and pay() never runs.
        registerObserver()
    }

    /**
     * 获取生命周期观察者
     * 
     * @return 生命周期观察者
     */
    private fun getLifecycleObserver(): LifecycleObserver = observer

    // Getter and Setter methods
    fun getEventHelper(): EventHelper? = eventHelper
    fun getActivity(): Activity = activity
    fun getVipProduct(): VipProductBean? = vipProduct
    fun setVipProduct(vipProduct: VipProductBean?) { this.vipProduct = vipProduct }
    /**
     * This changes the activity used by later order checks, registerObserver() and release(); an
     * observer already added stays on the previous activity's lifecycle.
     */
    fun setActivity(activity: Activity) { this.activity = activity }
    fun setEventHelper(eventHelper: EventHelper?) { this.eventHelper = eventHelper }

    /**
     * 释放资源
     * 
     * 功能：
     * 1. 重置回调
     * 2. 清除支付信息
     * 3. 移除生命周期观察者
     */
    fun release() {
        // 重置回调
        aliPaySuccessfulAndClickSureCallBack = {}
        
        // 清除VIP产品信息
        vipProduct = null
        
        // 安全移除生命周期观察者
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(getLifecycleObserver())
    }

    /**
     * 注册生命周期观察者
     * 
     * 将支付助手与Activity生命周期关联
     */
    fun registerObserver() {
        // 安全添加生命周期观察者
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(getLifecycleObserver())
    }

    /**
     * 获取支付成功回调
     * 
     * @return 支付成功回调函数
     */
    fun getAliPaySuccessfulAndClickSureCallBack(): () -> Unit = aliPaySuccessfulAndClickSureCallBack
    
    /**
     * 设置支付成功回调
     * 
     * @param callback 支付成功回调函数
     */
    fun setAliPaySuccessfulAndClickSureCallBack(callback: () -> Unit) { this.aliPaySuccessfulAndClickSureCallBack = callback }
}
